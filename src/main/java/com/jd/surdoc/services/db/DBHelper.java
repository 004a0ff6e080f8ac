/*
 * Opens the app's SQLite database at version 4 and defines the column names shared by the
 * FILE_INFO and FOLDER_INFO tables. onCreate builds both tables at the current schema, and
 * onUpgrade adds the columns that later versions introduced, chosen by the old version number.
 * isColumnExist lets callers check a table's stored schema text before relying on a column.
 */
package com.jd.surdoc.services.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Data storage management class. DBHelper.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "surdoc.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, so any column
     * change needs a matching step there as well as in onCreate.
     */
    private static final int DATABASE_VERSION = 4;

    public static final String PAGE_COUNT = "PAGE_COUNT";// 页数

    public static final String DOC_NAME = "DOC_NAME";// 文档名

    public static final String DOC_NAME_CODE = "DOC_NAME_CODE";

    public static final String CREATE_TIME = "CREATE_TIME";// 文件创建时间

    public static final String MODIFY_TIME = "MODIFY_TIME";// 文件修改时间

    public static final String MODIFY_TIME_LONG = "MODIFY_TIME_LONG";// 文件修改时间long

    public static final String FILE_EXTENSION = "FILE_EXTENSION";

    public static final String HAS_LAYOUT = "HAS_LAYOUT";// 文件是否有排版

    public static final String IS_START = "IS_START";// 是否收藏

    public static final String FILE_SIZE = "FILE_SIZE";// 文件大小

    public static final String FILE_CREATOR = "FILE_CREATOR";// 文件创建者

    public static final String FILE_M_SIZE = "FILE_M_SIZE";

    public static final String DOC_ID = "DOC_ID";// 文件id

    public static final String FULL_PATH_ID = "FULL_PATH_ID";// 目录id

    public static final String DIR_ID = "DIR_ID";// 二级目录id

    public static final String DIR_NAME = "DIR_NAME";// 二级目录名

    public static final String PATH_ID = "PATH_ID";// 目录id

    public static final String DOWNLOADABLE = "DOWNLOADABLE";// 是否可以下载

    public static final String EMAILABLE = "EMAILABLE";// 是否可以发送到邮箱

    public static final String READABLE = "READABLE";// 是否可以读

    public static final String HAS_SOURCE = "HAS_SOURCE";// 是否有源文件

    public static final String HAS_CHANGED = "HAS_CHANGED";// 是否有修改

    public static final String LSMT = "LSMT";// 最新收藏时间

    public static final String CANELEDABLE = "CANELEDABLE";// 是否可以删除

    public static final String CONVERABLE = "CONVERABLE";// 是否可以转格式导入

    /**
     * The Java constant and the column name differ: the column is IMAGE_TYPE.
     */
    public static final String ICON_TYPE = "IMAGE_TYPE";// 图标类型

    public static final String PERMISSION = "PERMISSION";// 文件或文件夹权限

    public static final String METAV = "METAV";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Looks up the table's CREATE statement in sqlite_master and counts a column as present when
     * its name appears anywhere in that text. Returns false for a null table name, and for any
     * exception inside the try, including a null columnName failing at trim().
     */
    public boolean isColumnExist(String tableName, String columnName) {
        boolean result = false;
        if (tableName == null) {
            return false;
        }
        try {
            // 查询一行
            String sql = "select count(1) as c from sqlite_master where type ='table' and name =? and sql like ?";
            // getWritableDatabase also creates or upgrades the database if it has not been opened
            // yet.
            Cursor cursor = this.getWritableDatabase().rawQuery(sql, new String[] {
                    tableName.trim(), "%" + columnName.trim() + "%"
            });
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cursor.close();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Runs only for a new database and must yield the full version-4 schema, because onUpgrade
     * does not run afterwards. Here FILE_INFO already has PERMISSION and METAV, and FOLDER_INFO
     * has LSMT and PERMISSION.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS FILE_INFO ( " + PAGE_COUNT
                + " INTEGER, " + DOC_NAME + " VARCHAR(200), " + DOC_NAME_CODE
                + " VARCHAR(200), " + CREATE_TIME + " VARCHAR(20), "
                + MODIFY_TIME + " VARCHAR(20), " + FILE_EXTENSION
                + " VARCHAR(10), " + HAS_LAYOUT + "  char(1), " + IS_START
                + "  char(1), " + FILE_SIZE + " VARCHAR(200), " + FILE_CREATOR
                + " VARCHAR(200), " + FILE_M_SIZE + " VARCHAR(200), " + DOC_ID
                + " VARCHAR(200), " + FULL_PATH_ID + " VARCHAR(200), "
                + DOWNLOADABLE + " char(1), " + HAS_SOURCE + " char(1), "
                + CANELEDABLE + " char(1), " + ICON_TYPE + " VARCHAR(10), "
                + CONVERABLE + " char(1), " + READABLE + " char(1), "
                + HAS_CHANGED + " char(1), " + PERMISSION + " INTEGER, "
                + METAV + " VARCHAR(200), "
                + DIR_ID + " VARCHAR(200))");

        db.execSQL("CREATE TABLE IF NOT EXISTS FOLDER_INFO ( " + DIR_ID
                + "   VARCHAR(200), " + DIR_NAME + " VARCHAR(100), "
                + EMAILABLE + " char(1), " + CREATE_TIME + " VARCHAR(20), "
                + MODIFY_TIME + " VARCHAR(20), " + IS_START + "  char(1), "
                + FILE_SIZE + " INTEGER, " + DOWNLOADABLE + " char(1), "
                + FULL_PATH_ID + " VARCHAR(200), " + HAS_SOURCE + " char(1), "
                + ICON_TYPE + " VARCHAR(10), " + PATH_ID + " VARCHAR(200), "
                + MODIFY_TIME_LONG + " VARCHAR(50), " + LSMT + " VARCHAR(20),"
                + PERMISSION + " INTEGER)");

    }

    /**
     * arg1 is the old version. The steps run in order and add up: from version 1 all three blocks
     * run, from 2 the last two, from 3 only METAV. For example, going from 2 to 4 adds PERMISSION
     * to both tables, then METAV to FILE_INFO.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
        System.out.println("[DBHelper][onUpgrade]");
        // Only version 1 lacks LSMT, so this step tests for equality rather than for a range.
        if (arg1 == 1) {
            db.execSQL("ALTER TABLE FOLDER_INFO add 'LSMT' VARCHAR(20)");
        }
        if (arg1 <= 2) {
            db.execSQL("ALTER TABLE FOLDER_INFO add 'PERMISSION' VARCHAR(20)");
            db.execSQL("ALTER TABLE FILE_INFO add 'PERMISSION' VARCHAR(20)");
        }
        if (arg1 <= 3) {
            // 添加字段失败时忽略
           try{   
               db.execSQL("ALTER TABLE FILE_INFO add 'METAV' VARCHAR(200)");
          }catch(Exception e){
              
          }
        }
    }

}
