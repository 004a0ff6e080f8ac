/*
 * Holds the current listing order and turns it into an ORDER BY clause that the DAO appends to its
 * SELECT statements. Choosing the same SortType again flips the direction, and choosing a
 * different one resets to that type's default direction. The file and folder clauses read the same
 * state, so one instance keeps both lists in step.
 */
package com.jd.surdoc.dmv.dao;

/**
 * 
 * 排序类
 * 
 */
public class Sort {

    /**
     * 排序方式类型
     */
    public enum SortType {
        TITLE,
        MODIFY_TIME,
        PAGES
    }

    /**
     * 升序
     */
    private final String ASC = " asc ";

    /**
     * 降序
     */
    private final String DESC = " desc ";

    /**
     * sql order by 语句
     */
    private final String ORDER_BY = " order by ";

    /**
     * 第一次排序
     */
    private boolean isInitial = true;

    /**
     * 是否升序
     */
    private boolean isUp = true;

    /**
     * 排序方式
     */
    private SortType type = SortType.MODIFY_TIME;

    public Sort() {
    }

    /**
     * 
     * 得到type
     * 
     * @return type
     */
    public SortType getType() {
        return type;
    }

    /**
     * 
     * 设置排序方式，与当前方式相同时切换顺序
     * 
     * @param type
     *            类型
     */
    public void setType(SortType type) {
        // Starting from the default MODIFY_TIME, setType(MODIFY_TIME) sets isUp to false and
        // isInitial to false, and a second call sets isUp back to true.
        if (type == this.type) {
            // 如果排序方式相同
            isInitial = false;
            isUp = isUp ? false : true;
        } else {
            // 如果不同，初始化
            isInitial = true;
            isUp = true;
        }
        this.type = type;
    }

    /**
     * 
     * 将文件排序方式转换为语句
     * 
     * @return 语句
     */
    public String toSortFileString() {
        // ORDER_BY begins with a space, so the clause can be appended straight after the WHERE
        // text.
        StringBuilder sql = new StringBuilder(ORDER_BY);
        switch (type) {
        case TITLE:
            // upper() ignores case for the main key, and raw DOC_NAME then orders names that are
            // equal after folding, so in ascending order "ABC" comes before "abc".
            sql.append("upper(DOC_NAME)");

            if (isInitial) {
                // 如果是第一次排序， 默认按名字顺序
                sql.append(ASC);

                sql.append(",DOC_NAME" + ASC);
            } else {
                sql.append(isUp ? ASC : DESC);

                sql.append(",DOC_NAME" + (isUp ? ASC : DESC));
            }
            break;
        case MODIFY_TIME:
            sql.append("MODIFY_TIME");
            if (isInitial) {
                // 如果是第一次排序， 默认按修改时间排序， 时间新的在前面
                sql.append(DESC);
            } else {
                // Here isUp true maps to desc, which matches the newest-first initial order, so
                // the first repeat of MODIFY_TIME (isUp false) switches to oldest first.
                sql.append(isUp ? DESC : ASC);
            }
            break;
        case PAGES:
            sql.append("PAGE_COUNT");
            if (isInitial) {
                // 如果是第一次排序，默认按页面数排序， 页面多的在前面
                sql.append(DESC);
            } else {
                // Page count follows the same inverted mapping as MODIFY_TIME.
                sql.append(isUp ? DESC : ASC);
            }
            break;
        default:
            break;
        }
        return sql.toString();
    }

    /**
     * 
     * 将文件夹排序方式转换为语句 随着名字或者时间进行排序
     * 
     * @return 语句
     */
    public String toSortFolderString() {
        StringBuilder sql = new StringBuilder(ORDER_BY);
        switch (type) {
        case TITLE:
            sql.append("upper(DIR_NAME)");
            if (isInitial) {
                // 如果是第一次排序， 默认按名字顺序
                sql.append(ASC);

                sql.append(",DIR_NAME" + ASC);
            } else {
                sql.append(isUp ? ASC : DESC);

                sql.append(",DIR_NAME" + (isUp ? ASC : DESC));
            }
            break;
        case PAGES:
        // PAGES falls through, so folders are ordered by MODIFY_TIME with the same direction
        // rules.
        case MODIFY_TIME:
            sql.append("MODIFY_TIME");
            if (isInitial) {
                // 如果是第一次排序， 默认按修改时间排序， 时间新的在前面
                sql.append(DESC);
            } else {
                sql.append(isUp ? DESC : ASC);
            }
            break;
        default:
            break;
        }
        return sql.toString();
    }
}
