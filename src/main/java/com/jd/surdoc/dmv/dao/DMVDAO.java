/*
 * Keeps a local SQLite copy of folder and file listings in two tables, FOLDER_INFO and FILE_INFO.
 * All work goes through one writable database handle, opened in the constructor and shared by
 * every method until closeDB. Insert methods copy bean getters into columns and derive a
 * PERMISSION value from the third-party flags, and the list variants wrap those inserts in one
 * transaction. Query methods select the direct children of a folder id, append an ORDER BY clause
 * built by Sort, and map each cursor row back into a bean. Update and delete methods match rows by
 * DIR_ID, DOC_ID, PATH_ID or a FULL_PATH_ID prefix.
 */
package com.jd.surdoc.dmv.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.jd.surdoc.dmv.beans.FileInfo;
import com.jd.surdoc.dmv.beans.FolderInfo;
import com.jd.surdoc.services.db.DBHelper;
import com.jd.util.SurdocLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * dmv数据库crud类
 * 
 */
@SuppressLint("UseValueOf")
public class DMVDAO {

    /**
     * 文件表名
     */
    public final String FILE_INFO_TABLE_NAME = "FILE_INFO";

    /**
     * 文件夹表名
     */
    public final String FOLDER_INFO_TABLE_NAME = "FOLDER_INFO";

    private final String TAG = "DMVDAO";

    /**
     * dmvdb操作
     */
    private DBHelper helper;

    /**
     * db操作实例
     */
    private SQLiteDatabase db;

    public DMVDAO(Context context) {
        // getWritableDatabase opens or creates the database once here, and the handle stays open
        // until closeDB, so every other method assumes closeDB has not been called yet.
        helper = new DBHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * 
     * 新增文件夹
     * 
     * @param info
     *            文件夹信息
     */
    public void addFolder(FolderInfo info) {
        // Builds one FOLDER_INFO row: PATH_ID holds the parent id that queryFolderBydFullPath and
        // getFolderCount filter on, and FULL_PATH_ID holds getAllParentid, the value
        // clearDirLikeFullPathId prefix-matches.
        ContentValues values = new ContentValues();
        values.put("DIR_ID", info.getDirId());
        values.put("DIR_NAME", info.getDirName());
        values.put("FULL_PATH_ID", info.getAllParentid());
        values.put("DOWNLOADABLE", info.getCanBeDownload());
        values.put("EMAILABLE", info.getCanBeEmailed());
        values.put("FILE_SIZE", info.getFilesize());
        values.put("IMAGE_TYPE", info.getGif());
        values.put("HAS_SOURCE", info.getHasSource());
        values.put("IS_START", info.getStar());
        values.put("CREATE_TIME", info.getUTCCreateTimeStr());
        values.put("MODIFY_TIME", info.getUTCModifyTimeStr());
        values.put("MODIFY_TIME_LONG", info.getTmodifyTime());
        values.put("PATH_ID", info.getParentid());
        // 默认权限
        values.put("PERMISSION", 3);
        // 第三方文件夹
        if ("1".equals(info.getIsThird())) {
            values.put("PERMISSION", 2);
        }
        // 所属第三方：权限 = 0
        if ("1".equals(info.getBelongThird())) {
            // A later put on the same key replaces the earlier one, so the last matching check
            // wins: the default is 3, isThird "1" gives 2, and belongThird "1" gives 0 even when
            // isThird is also "1".
            values.put("PERMISSION", 0);
        }

        // SQLiteDatabase.insert reports a row it cannot write by returning -1 rather than
        // throwing, and that return value is not used here.
        db.insert(FOLDER_INFO_TABLE_NAME, null, values);
    }

    /**
     * 
     * 新增一个文件夹列表
     * 
     * @param infoList
     *            文件夹信息列表
     * 
     */
    public void addFolders(List<FolderInfo> infoList) {
        // All inserts share one transaction. If any call throws, the catch logs it and skips
        // setTransactionSuccessful, so endTransaction in finally rolls back every folder already
        // inserted in this batch. A row that insert merely rejects with -1 does not throw, so the
        // rest of the batch still commits.
        db.beginTransaction();
        try {
            // A null element makes addFolder throw on its first getter, which rolls back the whole
            // batch; an empty list commits an empty transaction.
            for (FolderInfo i : infoList) {
                // 存入每个文件夹
                addFolder(i);
                SurdocLog.f("BACK", "存入文件夹&ID:" + i.getDirId() + "&Name:" + i.getDirName());
            }
            // 设置事务成功
            db.setTransactionSuccessful();
        } catch (Exception e) {
            SurdocLog.e(TAG, e.getMessage());
        } finally {
            // 事务结束
            db.endTransaction();
        }
    }

    /**
     * 
     * 新增文件
     * 
     * @param info
     *            文件信息
     */
    public void addFile(FileInfo info) {

        // Builds one FILE_INFO row: DIR_ID is the parent folder id that queryFileBydFullPath
        // filters on, and DOC_ID is the key used by the update methods and by deleteFile.
        ContentValues values = new ContentValues();
        values.put("PAGE_COUNT", info.getPageCount());
        values.put("DOC_NAME", info.getDocName());
        // DOC_NAME_CODE receives the same name as DOC_NAME, but updateFileName rewrites only
        // DOC_NAME, so after a rename the two columns differ.
        values.put("DOC_NAME_CODE", info.getDocName());
        values.put("CREATE_TIME", info.getUTCCreateTimeStr());
        values.put("MODIFY_TIME", info.getUTCModifyTimeStr());
        // A null extension is stored as an empty string, and the same empty-string fallback is
        // applied again when the row is read back.
        values.put("FILE_EXTENSION", info.getSrcExtension() == null ? "" : info.getSrcExtension());
        values.put("HAS_LAYOUT", info.getHasLayout());
        values.put("IS_START", info.getStar());
        values.put("FILE_SIZE", info.getSize());
        values.put("FILE_CREATOR", info.getCreator());
        values.put("FILE_M_SIZE", info.getMysize());
        values.put("DOC_ID", info.getDocId());
        values.put("FULL_PATH_ID", info.getAllParentid());
        values.put("DOWNLOADABLE", info.getCanBeDownload());
        values.put("HAS_SOURCE", info.getHasSource());
        values.put("CANELEDABLE", info.getIsCanceledState());
        values.put("IMAGE_TYPE", info.getGif());
        values.put("CONVERABLE", info.getDocState());
        values.put("READABLE", info.getReadState());
        values.put("HAS_CHANGED", info.getSrcHasType());
        values.put("METAV", info.getMetaV());

        values.put("DIR_ID", info.getDirId());

        // 默认权限
        values.put("PERMISSION", 39);

        // 第三方文档
        if ("1".equals(info.getBelongThird())) {
            // A "1" in belongThird replaces the default 39 with 36, and the layout bit below is
            // added on top of whichever of the two was set.
            values.put("PERMISSION", 36);
        }

        // 有版面、阅读状态不是 "1" 或 "2"，且 API 14 及以上时加上 0x10 权限位
        boolean isHasLayout = info.getHasLayout() != null ? info.getHasLayout() : false;
        if (isHasLayout && (!"1".equals(info.getReadState()))
                && (!"2".equals(info.getReadState()))) {

            if (Build.VERSION.SDK_INT >= 14) {
                // getAsInteger reads back the permission set above and ORs in bit 0x10, so 39
                // becomes 55 and 36 becomes 52; below API level 14 the value stays 39 or 36.
                values.put("PERMISSION", values.getAsInteger("PERMISSION")
                        | 0x10);
            }
        }

        db.insert(FILE_INFO_TABLE_NAME, null, values);
    }

    /**
     * 
     * 设置文件的metaV
     * 
     * @param docId
     *            doc_id
     * @param metaV
     *            metaV
     */
    public void updateFileSvgState(String docId, String metaV) {
        // Changes only METAV, on rows whose DOC_ID equals docId; an unknown docId updates zero
        // rows without error.
        ContentValues values = new ContentValues();
        values.put("METAV", metaV);
        db.update(FILE_INFO_TABLE_NAME, values, "DOC_ID = ?", new String[] { docId });
    }

    /**
     * 
     * 更新文件夹信息
     * 
     * @param info
     *            文件夹信息
     */
    public void updateFolderInfo(FolderInfo info) {
        // Refreshes only the size and modification columns of the folder with the bean's DIR_ID;
        // name, permission and parent columns keep their stored values.
        ContentValues values = new ContentValues();
        values.put("FILE_SIZE", info.getFilesize());
        values.put("MODIFY_TIME", info.getUTCModifyTimeStr());
        values.put("MODIFY_TIME_LONG", info.getTmodifyTime());
        db.update(FOLDER_INFO_TABLE_NAME, values, "DIR_ID = ?", new String[] { info.getDirId() });
    }

    /**
     * 
     * 更新文件夹名
     * 
     * @param info
     *            文件夹信息
     */
    public void updateFolderName(FolderInfo info) {
        // Only DIR_NAME changes, matched by DIR_ID, and no row changes if no folder has that id.
        ContentValues values = new ContentValues();
        values.put("DIR_NAME", info.getDirName());
        db.update(FOLDER_INFO_TABLE_NAME, values, "DIR_ID = ?", new String[] { info.getDirId() });
    }

    /**
     * 
     * 更新文件名
     * 
     * @param info
     *            文件信息
     */
    public void updateFileName(FileInfo info) {
        // Only DOC_NAME is rewritten, so DOC_NAME_CODE keeps the name given at insert time.
        ContentValues values = new ContentValues();
        values.put("DOC_NAME", info.getDocName());
        db.update(FILE_INFO_TABLE_NAME, values, "DOC_ID = ?", new String[] { info.getDocId() });
    }

    /**
     * 
     * 新增一个文件列表
     * 
     * @param infoList
     *            文件信息列表
     */
    public void addFiles(List<FileInfo> infoList) {
        // Uses the same pattern as addFolders: an exception from any addFile rolls back every file
        // in the list, and the exception is logged rather than rethrown.
        db.beginTransaction();
        try {
            for (FileInfo i : infoList) {
                addFile(i);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            SurdocLog.e(TAG, e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 
     * 清理全路径下的文件和文件夹数据
     * 
     * @param fullpath
     *            全路径
     */
    public void clearDirLikeFullPathId(String fullpath) {
        // Both deletes treat fullpath + "%" as a LIKE pattern, so a fullpath of "a1" matches every
        // FULL_PATH_ID that starts with "a1". Any % or _ inside fullpath also acts as a wildcard,
        // and SQLite's LIKE ignores ASCII case by default. The two deletes run outside a
        // transaction, so files go first, and an exception between the deletes leaves the folders
        // in place.
        int row = 0;
        // 先删文件
        row = db.delete(FILE_INFO_TABLE_NAME,
                "FULL_PATH_ID like ?", new String[] { fullpath + "%" });
        SurdocLog.i(TAG, "deleteFileByFullPathId row: " + row);
        // 再删文件夹
        row = db.delete(FOLDER_INFO_TABLE_NAME,
                "FULL_PATH_ID like ?", new String[] { fullpath + "%" });
        SurdocLog.i(TAG, "deleteDirByFullPathId row: " + row);
    }

    /**
     * 
     * 获取全路径下所有的文件信息
     * 
     * @param fullPath
     *            路径ID
     * 
     * @return 文件信息列表
     */
    public List<FileInfo> queryFileBydFullPath(String fullPath, Sort sort) {
        List<FileInfo> infoList = new ArrayList<FileInfo>();
        List<String> params = new ArrayList<String>();
        params.add(fullPath);
        // The ORDER BY text from sort is concatenated after the WHERE clause, so sort must not be
        // null; only fullPath is bound as a parameter.
        String orderBy = sort.toSortFileString();
        SurdocLog.i(TAG, "queryFileBydFullPath start----");
        // Despite the parameter name, rows are matched on DIR_ID, so only files directly in that
        // folder are returned, not files in its subfolders.
        Cursor cursor = db.rawQuery("SELECT * FROM " + FILE_INFO_TABLE_NAME + " where DIR_ID=? "
                + orderBy, params.toArray(new String[0]));
        while (cursor.moveToNext()) {
            FileInfo info = new FileInfo();
            info.setDocId(cursor.getString(cursor.getColumnIndex("DOC_ID")));
            info.setDocName(cursor.getString(cursor.getColumnIndex("DOC_NAME")));
            info.setDocNameCode(cursor.getString(cursor.getColumnIndex("DOC_NAME_CODE")));
            info.setDocState(cursor.getString(cursor.getColumnIndex("CONVERABLE")));
            // Integer flag columns become booleans by testing > 0, so any positive stored value
            // reads as true.
            info.setHasLayout(cursor.getInt(cursor.getColumnIndex("HAS_LAYOUT")) > 0);
            info.setAllParentid(cursor.getString(cursor.getColumnIndex("FULL_PATH_ID")));
            info.setCanBeDownload(cursor.getInt(cursor.getColumnIndex("DOWNLOADABLE")) > 0);
            info.setCreator(cursor.getString(cursor.getColumnIndex("FILE_CREATOR")));
            info.setGif(cursor.getString(cursor.getColumnIndex("IMAGE_TYPE")));
            info.setHasSource(cursor.getInt(cursor.getColumnIndex("HAS_SOURCE")) > 0);
            info.setIsCanceledState(cursor.getString(cursor.getColumnIndex("CANELEDABLE")));
            info.setMysize(cursor.getString(cursor.getColumnIndex("FILE_M_SIZE")));
            info.setPageCount(cursor.getInt(cursor.getColumnIndex("PAGE_COUNT")));
            info.setReadState(cursor.getString(cursor.getColumnIndex("READABLE")));
            info.setSize(cursor.getString(cursor.getColumnIndex("FILE_SIZE")));

            // 为了防止空指针问题，将原始扩展名放置初始值
            String srcExtension = cursor.getString(cursor.getColumnIndex("FILE_EXTENSION"));
            srcExtension = srcExtension == null ? "" : srcExtension;
            info.setSrcExtension(srcExtension);

            info.setSrcHasType(cursor.getString(cursor.getColumnIndex("HAS_CHANGED")));
            info.setStar(cursor.getString(cursor.getColumnIndex("IS_START")));
            info.setUTCCreateTimeStr(cursor.getString(cursor.getColumnIndex("CREATE_TIME")));
            info.setUTCModifyTimeStr(cursor.getString(cursor.getColumnIndex("MODIFY_TIME")));
            // 权限
            info.setPermission(cursor.getInt(cursor.getColumnIndex("PERMISSION")));

            info.setMetaV(cursor.getString(cursor.getColumnIndex("METAV")));

            info.setDirId(cursor.getString(cursor.getColumnIndex("DIR_ID")));

            infoList.add(info);
        }
        // The cursor is closed once the loop ends, and an empty result gives an empty list, never
        // null.
        cursor.close();
        SurdocLog.i(TAG, "queryFileBydFullPath end----");
        return infoList;
    }

    /**
     * 
     * 获取全路径下所有的文件夹信息
     * 
     * @return 文件夹信息列表
     */
    public List<FolderInfo> queryFolderBydFullPath(String fullPath, Sort sort) {
        List<FolderInfo> folderList = new ArrayList<FolderInfo>();
        List<String> params = new ArrayList<String>();
        params.add(fullPath);
        Log.i("dmv", "dmv" + fullPath);
        StringBuilder sbSql = new StringBuilder();
        // PATH_ID is the parent id stored by addFolder, so the list holds only immediate
        // subfolders, ordered by toSortFolderString.
        sbSql.append("SELECT * FROM " + FOLDER_INFO_TABLE_NAME + " where PATH_ID=? ");
        sbSql.append(sort.toSortFolderString());
        Log.i("dmv", "dmv" + sbSql.toString());
        SurdocLog.i(TAG, "queryFolderBydFullPath start----");

        Cursor cursor = db.rawQuery(sbSql.toString(), params.toArray(new String[0]));
        while (cursor.moveToNext()) {
            FolderInfo folderInfo = new FolderInfo();
            folderInfo.setDirId(cursor.getString(cursor.getColumnIndex("DIR_ID")));
            folderInfo.setDirName(cursor.getString(cursor.getColumnIndex("DIR_NAME")));
            folderInfo.setAllParentid(cursor.getString(cursor.getColumnIndex("FULL_PATH_ID")));
            // DOWNLOADABLE and HAS_SOURCE are read as strings here, while EMAILABLE is turned into
            // a boolean with getInt > 0.
            folderInfo.setCanBeDownload(cursor.getString(cursor.getColumnIndex("DOWNLOADABLE")));
            folderInfo.setGif(cursor.getString(cursor.getColumnIndex("IMAGE_TYPE")));
            folderInfo.setHasSource(cursor.getString(cursor.getColumnIndex("HAS_SOURCE")));
            folderInfo.setCanBeEmailed(cursor.getInt(cursor.getColumnIndex("EMAILABLE")) > 0);
            folderInfo.setFilesize(cursor.getInt(cursor.getColumnIndex("FILE_SIZE")));
            folderInfo.setStar(cursor.getString(cursor.getColumnIndex("IS_START")));
            // 时间
            folderInfo.setUTCCreateTimeStr(cursor.getString(cursor.getColumnIndex("CREATE_TIME")));
            folderInfo.setUTCModifyTimeStr(cursor.getString(cursor.getColumnIndex("MODIFY_TIME")));
            folderInfo.setTmodifyTime(cursor.getString(cursor.getColumnIndex("MODIFY_TIME_LONG")));
            // 权限
            folderInfo.setPermission(cursor.getInt(cursor.getColumnIndex("PERMISSION")));
            // 处于当前检索的ID
            folderInfo.setParentid(cursor.getString(cursor.getColumnIndex("PATH_ID")));
            folderList.add(folderInfo);
        }
        cursor.close();
        SurdocLog.i(TAG, "queryFolderBydFullPath end----");
        return folderList;
    }

    /**
     * 检索文件夹信息
     * 
     * @param dirId
     *            文件夹ID
     * @return 文件夹信息，没有时为null
     */
    public FolderInfo queryFolderByDirId(String dirId) {
        StringBuilder sbSql = new StringBuilder();
        List<String> params = new ArrayList<String>();
        params.add(dirId);
        sbSql.append("SELECT * FROM " + FOLDER_INFO_TABLE_NAME + " where DIR_ID= ?");
        Cursor cursor = db.rawQuery(sbSql.toString(), params.toArray(new String[0]));
        FolderInfo folderInfo = null;
        // Each iteration builds a fresh bean, so if several rows share the DIR_ID the last one
        // wins; with no row the method returns null.
        while (cursor.moveToNext()) {
            folderInfo = new FolderInfo();
            folderInfo.setDirId(cursor.getString(cursor.getColumnIndex("DIR_ID")));
            folderInfo.setDirName(cursor.getString(cursor.getColumnIndex("DIR_NAME")));
            folderInfo.setAllParentid(cursor.getString(cursor.getColumnIndex("FULL_PATH_ID")));
            folderInfo.setCanBeDownload(cursor.getString(cursor.getColumnIndex("DOWNLOADABLE")));
            folderInfo.setGif(cursor.getString(cursor.getColumnIndex("IMAGE_TYPE")));
            folderInfo.setHasSource(cursor.getString(cursor.getColumnIndex("HAS_SOURCE")));
            folderInfo.setCanBeEmailed(cursor.getInt(cursor.getColumnIndex("EMAILABLE")) > 0);
            folderInfo.setFilesize(cursor.getInt(cursor.getColumnIndex("FILE_SIZE")));
            folderInfo.setStar(cursor.getString(cursor.getColumnIndex("IS_START")));
            // 时间
            folderInfo.setUTCCreateTimeStr(cursor.getString(cursor.getColumnIndex("CREATE_TIME")));
            folderInfo.setUTCModifyTimeStr(cursor.getString(cursor.getColumnIndex("MODIFY_TIME")));
            folderInfo.setTmodifyTime(cursor.getString(cursor.getColumnIndex("MODIFY_TIME_LONG")));
            // 处于当前检索的ID
            folderInfo.setParentid(cursor.getString(cursor.getColumnIndex("PATH_ID")));
            // 权限
            folderInfo.setPermission(cursor.getInt(cursor.getColumnIndex("PERMISSION")));
        }
        cursor.close();
        return folderInfo;
    }

    /**
     * 
     * 获取路径下子文件夹的数量
     * 
     * @param fullPath
     *            路径ID
     * 
     * @return 子文件夹数量
     */
    public int getFolderCount(String fullPath) {
        SurdocLog.i(TAG, "getFolderCount start----");
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM " + FOLDER_INFO_TABLE_NAME + " where PATH_ID=? ");
        // Loads the matching rows with SELECT * and reads getCount, so the result equals the
        // length of queryFolderBydFullPath for the same id.
        Cursor cursor = db.rawQuery(sql.toString(), new String[] { fullPath });
        int count = cursor.getCount();
        cursor.close();
        SurdocLog.i(TAG, "getFolderCount end----");
        return count;
    }

    /**
     * 
     * 关闭数据库
     * 
     */
    public void closeDB() {
        // Closes the handle every method shares; the constructor is the only place it is opened,
        // so this instance has no open database afterwards.
        db.close();
    }

    /**
     * 
     * 删除文件夹
     * 
     * @param fullPath
     *            文件夹ID
     */
    public void deleteDir(String fullPath) {
        // Despite the parameter name, the match is on DIR_ID, so only that folder's own row is
        // removed, not its files or subfolders.
        db.delete(FOLDER_INFO_TABLE_NAME, "DIR_ID= ?", new String[] { fullPath });
    }

    /**
     * 
     * 删除文件
     * 
     * @param dirId
     *            文件ID
     */
    public void deleteFile(String dirId) {
        // The argument is compared with DOC_ID, so this removes the file rows carrying that
        // document id.
        db.delete(FILE_INFO_TABLE_NAME, "DOC_ID= ?", new String[] { dirId });
    }

    /**
     * 
     * 删除文件夹下的文件
     * 
     * @param fullPath
     *            文件夹ID
     */
    public void deleteFileByFullPathId(String fullPath) {
        // Removes files whose DIR_ID equals the argument, which are the files directly in that
        // folder; files in its subfolders keep their rows.
        int row = db.delete(FILE_INFO_TABLE_NAME, "DIR_ID= ?", new String[] { fullPath });
        SurdocLog.i(TAG, "deleteFileByFullPathId row: " + row);
    }

    /**
     * 
     * 删除路径下的子文件夹
     * 
     * @param fullPath
     *            路径ID
     */
    public void deleteDirByFullPathId(String fullPath) {
        // Removes folders whose PATH_ID equals the argument, which are only the immediate
        // subfolders; their files and deeper folders keep their rows.
        int row = db.delete(FOLDER_INFO_TABLE_NAME, "PATH_ID= ?", new String[] { fullPath });
        SurdocLog.i(TAG, "deleteDirByFullPathId row: " + row);
    }

    /**
     * 
     * 删除所有文件夹和文件
     */
    public void deleteAll() {
        // Folders are deleted before files, with no transaction around the two calls.
        deleteAllDir();
        deleteAllFile();
    }

    /**
     * 
     * 删除所有文件夹
     */
    public void deleteAllDir() {
        // A null where clause makes delete remove every row in the table.
        db.delete(FOLDER_INFO_TABLE_NAME, null, null);
    }

    /**
     * 
     * 删除所有文件
     */
    public void deleteAllFile() {
        db.delete(FILE_INFO_TABLE_NAME, null, null);
    }

}
