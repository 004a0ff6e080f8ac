/*
 * Holds the state that the background sync tasks share: one DMVDAO for the local folder and file
 * tables, a lazily built root folder and the time of the last fetch step. The tasks apply server
 * data through its add, update, delete and lookup methods, and isFolderNeedUpdate decides which
 * remote folders differ from the stored copy. getNeedUpdateLeafDirList starts each cycle on a
 * one-shot timer, and that is how the hourly repeat is chained.
 */
package com.jd.surdoc.sync.background;

import android.content.Context;
import android.util.Log;

import com.jd.surdoc.R;
import com.jd.surdoc.dmv.beans.FileInfo;
import com.jd.surdoc.dmv.beans.FolderInfo;
import com.jd.surdoc.dmv.dao.DMVDAO;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.util.SurdocLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * BackgroundSyncController.
 * 
 */
public class BackgroundSyncController {
    public static final String TAG = "BackgroundSyncController";
    Context context;
    private DMVDAO dmvDAO;
    /**
     * Holds milliseconds since the epoch. FetchAllFoldersAndFilesTask sets it after each folder
     * and file fetch; it stays 0 until then.
     */
    private long lastBackupTime = 0;
    private FolderInfo rootFolder;

    public BackgroundSyncController(Context context) {
        this.context = context;
        if (dmvDAO != null)
            dmvDAO.closeDB();
        dmvDAO = new DMVDAO(context);
    }

    void addFile(FileInfo protect) {
        SurdocLog.w(TAG, "[addFile]" + protect.getDocName());
        dmvDAO.addFile(protect);
    }

    void addFolder(FolderInfo folderInfo) {
        SurdocLog.w(TAG, "[addFolder]add" + folderInfo.getDirName());
        dmvDAO.addFolder(folderInfo);
    }

    void addFolders(List list) {
        SurdocLog.w(TAG, "[addFolders]");

        dmvDAO.addFolders(list);
    }

    public void deleteForderByFullPathId(FolderInfo folder) {
        SurdocLog.w(TAG, "[deleteForderByFullPathId]" + folder.getDirName());
        dmvDAO.deleteDirByFullPathId(folder.getDirId());
    }

    public void deleteFordersFile(FolderInfo needUpdateFolder) {
        SurdocLog.w(TAG, "[deleteFordersFile]" + needUpdateFolder.getDirName());
        // The argument is the folder's full path id, made by joining its parent chain to its own
        // id with a comma: allParentid "1,5" and dirId "9" give "1,5,9".
        dmvDAO.clearDirLikeFullPathId(needUpdateFolder.getAllParentid() + "," + needUpdateFolder.getDirId());
    }

    public DMVDAO getDmvDAO() {
        return dmvDAO;
    }

    FolderInfo getFolderByDirId(String dirId) {
        return dmvDAO.queryFolderByDirId(dirId);
    }

    public long getLastBackupTime() {
        return lastBackupTime;
    }

    /**
     * i is the delay in milliseconds: 0 from BackgroundSyncService and 3600000 (one hour) from
     * UpdateDirTask. Each call creates its own Timer thread.
     */
    public void getNeedUpdateLeafDirList(int i) {
        SurdocLog.w(TAG, "[getNeedUpdateLeafDirList]");

        final Timer timer = new Timer("BackgroundSyncTask");
        TimerTask task;
        task = new TimerTask() {
            @Override
            public void run() {
                Log.i("update", "update_update");
                SurdocLog.w(TAG, "[getNeedUpdateLeafDirList]*******>>>>>" + ">Start Background Sync<<<<<<***********");
                new UpdateLeafDirTask(context, BackgroundSyncController.this).start();
                // Cancelling after the single run lets the timer's thread end instead of waiting
                // for more tasks.
                timer.cancel();
            }
        };
        timer.schedule(task, i);
    }

    /**
     * Built once from the stored root dir id and modify time, then cached. Later changes to those
     * stored values are not seen by this instance.
     */
    public FolderInfo getRootFolder() {
        if (rootFolder == null) {
            rootFolder = new FolderInfo();
            rootFolder.setDirId(ServiceContainer.getInstance().getAppStateService().getRootDirId(context));
            rootFolder.setTmodifyTime(ServiceContainer.getInstance().getAppStateService().getRootDirMTime(context));
            // isFolderNeedUpdate compares against this "1" to recognise the root.
            rootFolder.setAllParentid("1");
            rootFolder.setDirNameId(R.string.dmv_root_folder_name);
        }
        return rootFolder;
    }

    /**
     * Needs rootFolder to have been set by getRootFolder; UpdateDirTask.start calls that before
     * any result is parsed. Returns false for null and for the root, true for a folder not yet
     * stored, and otherwise compares timestamps.
     */
    boolean isFolderNeedUpdate(FolderInfo remoteFolder) {
        FolderInfo localFolder = remoteFolder == null ? null : getFolderByDirId(remoteFolder.getDirId());
        if (remoteFolder == null) {
            SurdocLog.w(TAG, "[isFolderNeedUpdate]folder is null");
            return false;
        } else if (remoteFolder.getAllParentid().equals(rootFolder.getAllParentid())) {
            SurdocLog.w(TAG, "[isFolderNeedUpdate]Root folder!");
            return false;
        } else if (localFolder == null) {
            SurdocLog.w(TAG, "[isFolderNeedUpdate]currentFolder is null");
            return true;
        } else {
            String remoteLsmt, localLsmt;
            remoteLsmt = remoteFolder.getLsmt();
            localLsmt = localFolder.getLsmt();
            SurdocLog.w(TAG, "[isFolderNeedUpdate]remoteLsmt:" + remoteLsmt + "|" + "localLsmt:" + localLsmt);
            // If either side lacks lsmt, both sides switch to tmodifyTime, so the two values
            // compared are always of the same kind.
            if (localFolder.getLsmt() == null || remoteFolder.getLsmt() == null) {
                SurdocLog.w(TAG, "[isFolderNeedUpdate]LSMT is null");
                remoteLsmt = remoteFolder.getTmodifyTime();
                localLsmt = localFolder.getTmodifyTime();
            }
            SurdocLog.w(TAG, "[isFolderNeedUpdate]remoteLsmt:" + remoteLsmt + "|" + "localLsmt:" + localLsmt);
            if (remoteLsmt != null && localLsmt != null) {
                // Parsed as decimal longs: remote "1700" against local "1600" means update, and
                // equal values mean no update. Non-numeric text throws NumberFormatException.
                if (Long.parseLong(remoteLsmt) > Long.parseLong(localLsmt)) {
                    return true;
                }
            }
            return false;
        }
    }

    public void setLastBackupTime(long lastBackupTime) {
        this.lastBackupTime = lastBackupTime;
    }

    void updateFolder(FolderInfo mFolderInfo) {
        SurdocLog.w(TAG, "[updateFolder]update:" + mFolderInfo.getDirName());
        dmvDAO.updateFolderInfo(mFolderInfo);
    }
}
