/*
 * Refreshes the stored copies of the folders in a queue, one folder at a time. For each folder it
 * fetches the child folder list and replaces the stored children, then streams the folder's files
 * as JSON, replaces its stored files, and finally inserts or updates the folder record itself. The
 * steps chain through callbacks: start dequeues a folder, fetchFolders calls fetchFiles from its
 * result handler, and the completion of fetchFiles calls start again, so only one request is in
 * flight at a time. When the queue is empty, onTaskComplete hands over to UpdateDirTask.
 */
package com.jd.surdoc.sync.background;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.jd.surdoc.dmv.beans.FileInfo;
import com.jd.surdoc.dmv.beans.FolderInfo;
import com.jd.surdoc.dmv.beans.JsonStreamResult;
import com.jd.surdoc.dmv.beans.ListResult;
import com.jd.surdoc.dmv.services.FetchFileParameters;
import com.jd.surdoc.dmv.services.FetchFileRequest;
import com.jd.surdoc.dmv.services.FetchFolderParameters;
import com.jd.surdoc.dmv.services.FetchFolderRequest;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.http.DefaultHttpConfig;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.util.JsonUtil;
import com.jd.util.SurdocLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FetchAllFoldersAndFilesTask extends BackgroundTask {
    String logTag = "FetchAllFoldersAndFilesTask";
    /**
     * The constructor replaces this empty queue with the one passed in, and start removes items
     * from it.
     */
    private FolderQueue needUpdateFolderQueue = new FolderQueue();

    /**
     * This is the folder being processed. start sets it and both request callbacks read it, so it
     * must not change until fetchFiles completes.
     */
    FolderInfo fetchFolder = null;

    public FetchAllFoldersAndFilesTask(Context context, BackgroundSyncController controller, FolderQueue needUpdateFolderQueue) {
        super(context, controller);
        this.needUpdateFolderQueue = needUpdateFolderQueue;
    }

    final void fetchFiles() {
        SurdocLog.w(logTag, "[fetchAllFiles]");
        SurdocLog.f("BACK", "获取文件" + "&ID:"+fetchFolder.getDirId() + "&Name:" +fetchFolder.getDirName() + "开始");
        FetchFileParameters params = new FetchFileParameters(context);
        params.setDirId(fetchFolder.getDirId());
        FetchFileRequest request = new FetchFileRequest(ServiceContainer.getInstance().getAppStateService().getServerName(context), params);
        // Points the request at the JSON endpoint. setJsonResult(true) below makes the result a
        // JsonStreamResult, which is the type onRequestResult casts to.
        request.setUrl("protect/getDocstoJSON.do");

        DefaultHttpConfig config = new DefaultHttpConfig();
        request.setJsonResult(true);
        ServiceContainer.getInstance().getHttpHandler(config).doRequest(request, new CallBack(this, null) {
            // Set when reading the stream throws. onRequestComplete then does not save the folder
            // record.
            private boolean failed = false;

            @Override
            public void onRequestCancelled() {
                super.onRequestCancelled();

            }

            @Override
            public void onRequestComplete() {
                if(failed)
                {
                    SurdocLog.f("BACK", "获取文件失败");
                }else if(controller.getFolderByDirId(fetchFolder.getDirId()) == null)
                {
                    controller.addFolder(fetchFolder);
                }else
                {
                    controller.updateFolder(fetchFolder);
                }
                SurdocLog.f("BACK", "获取文件结束");
                ServiceContainer.getInstance().getBackgroundSyncController(context).setLastBackupTime(System.currentTimeMillis());
                // Moves on to the next queued folder whether or not this one succeeded.
                start();
            }

            @Override
            public void onRequestError(Exception e) {
                SurdocLog.f("BACK", e.toString());
                super.onRequestError(e);
            }

            @Override
            public void onRequestResult(HttpResult result) {
                JsonStreamResult streamResult = (JsonStreamResult) result;
                JsonReader reader = streamResult.getReader();
                List<FileInfo> files = new ArrayList<FileInfo>();

                try {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        FileInfo file = JsonUtil.parseJSON(reader, FileInfo.class);
                        // Entries that JsonUtil cannot turn into a FileInfo come back null and are
                        // skipped.
                        if(file != null)
                        {
                            files.add(file);
                        }
                    }
                    reader.endArray();
                    reader.close();
                    // Stored files are cleared only after the whole array has been read, so a read
                    // error leaves the old file rows in place.
                    if(controller.getFolderByDirId(fetchFolder.getDirId()) != null)
                    {
                        controller.deleteFordersFile(fetchFolder);
                    }
                    for (FileInfo file : files) {
                        controller.addFile(file);
                        SurdocLog.f("BACK", "存入文件" + "&ID:"+file.getDocId() + "&Name:" +file.getDocName());
                    }
                } catch (IOException e) {
                    failed = true;
                    SurdocLog.f("BACK", e.toString());
                    e.printStackTrace();
                    SurdocLog.e(".onRequestResult(): IOException", e.getMessage());
                }
            }
        });
    }

    private void fetchFolders() {
        SurdocLog.w(logTag, "[fetchFolders]" + "needUpdateFolder:" + fetchFolder.getDirName());
        SurdocLog.f("BACK", "获取文件夹" + "&ID:"+fetchFolder.getDirId() + "&Name:" +fetchFolder.getDirName() + "开始");
        FetchFolderParameters param = new FetchFolderParameters(context);
        param.setDirId(fetchFolder.getDirId());

        DefaultHttpConfig config = new DefaultHttpConfig();
        FetchFolderRequest request = new FetchFolderRequest(ServiceContainer.getInstance().getAppStateService().getServerName(context), param);
        ServiceContainer.getInstance().getHttpHandler(config).doRequest(request, new CallBack(this, null) {

            @Override
            public void onRequestError(Exception e) {
                SurdocLog.f("BACK", e.toString());
                super.onRequestError(e);
            }

            @Override
            public void onRequestResult(HttpResult result) {
                // For a folder already stored, the old child rows are removed by full path id
                // before the new list is added.
                if(controller.getFolderByDirId(fetchFolder.getDirId()) != null)
                {
                    SurdocLog.w(logTag, "[fetchFolders][onRequestResult]" +
                            "deleteForder:" + fetchFolder.getAllParentid() + "," + fetchFolder.getDirId());

                    controller.deleteForderByFullPathId(fetchFolder);
                }
                ListResult listResult = (ListResult) result;
                List folderList = listResult.getInfos();
                // A null list skips the insert, but the chain still goes on to the file fetch.
                if(folderList != null)
                {
                    controller.addFolders(folderList);
                }
                SurdocLog.f("BACK", "获取文件夹结束");
                ServiceContainer.getInstance().getBackgroundSyncController(context).setLastBackupTime(System.currentTimeMillis());
                fetchFiles();
            }

        });
    }

    @Override
    protected void onTaskComplete() {
        SurdocLog.w("FetchAllFoldersAndFilesTask", "[onTaskComplete]");
        SurdocLog.f("BACK", "获取所有文件结束！");
        // Once every queued folder is done, a new UpdateDirTask recomputes the changed-folder list
        // and saves lsmt.
        UpdateDirTask fetchAllFilesTask = new UpdateDirTask(context, controller);
        fetchAllFilesTask.start();
    }

    @Override
    public void start() {
        if(needUpdateFolderQueue.isEmpty())
        {
            onTaskComplete();
        }else{
            // The queue returns Object, so each element must be a FolderInfo, or this cast throws
            // ClassCastException.
            fetchFolder = (FolderInfo) needUpdateFolderQueue.dequeue();
            fetchFolders();
        }
    }
}
