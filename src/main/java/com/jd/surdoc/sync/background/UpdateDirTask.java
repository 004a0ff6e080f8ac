/*
 * Asks the server for the folders under the root that changed since the stored lsmt time, keeps
 * the ones isFolderNeedUpdate flags, and writes them to the local tables when the request
 * completes. On completion it saves the current time as the new lsmt unless the reply could not be
 * read. It then has the controller schedule the next sync cycle one hour later.
 */
package com.jd.surdoc.sync.background;

import android.content.Context;
import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.jd.surdoc.dmv.beans.FolderInfo;
import com.jd.surdoc.dmv.beans.JsonStreamResult;
import com.jd.surdoc.dmv.services.NeedUpdateDirListParameters;
import com.jd.surdoc.dmv.services.NeedUpdateDirListRequest;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.http.DefaultHttpConfig;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.util.JsonUtil;
import com.jd.util.SurdocLog;

import java.io.IOException;
import java.util.ArrayList;

public class UpdateDirTask extends BackgroundTask {

    /**
     * onRequestResult fills this list, and onRequestComplete writes it to the database.
     */
    ArrayList<FolderInfo> needUpdateFolderList = new ArrayList<FolderInfo>();

    /**
     * Reset on each start. It becomes true after a stream read error, so onTaskComplete keeps the
     * old lsmt.
     */
    private boolean readFailed = false;

    public UpdateDirTask(Context context, BackgroundSyncController controller) {
        super(context, controller);
    }

    @Override
    protected void onTaskComplete() {
        SurdocLog.w("UpdateDirTask", "[onTaskComplete]" + " save lsmt:" + System.currentTimeMillis());
        if (!readFailed) {
            // Because the old value stays after a failed read, the next run asks again from the
            // same earlier time: a stored 1000 stays 1000 instead of advancing.
            ServiceContainer.getInstance().getAppStateService().setLsmt(context, System.currentTimeMillis());
        }
        Log.i("update","update_complete");

        // 一小时后重新开始后台同步
        controller.getNeedUpdateLeafDirList(3600000);
    }

    @Override
    public void start() {
        readFailed = false;
        long lsmt = ServiceContainer.getInstance().getAppStateService().getLsmt(context);

        NeedUpdateDirListParameters params = new NeedUpdateDirListParameters(context);
        // getRootFolder also builds the cached root that isFolderNeedUpdate compares against, so
        // it must run before any result is parsed.
        params.setDirId(controller.getRootFolder().getDirId());
        params.setLmt(Long.valueOf(lsmt).toString());
        final NeedUpdateDirListRequest request = new NeedUpdateDirListRequest(
                ServiceContainer.getInstance().getAppStateService().getServerName(context), params);
        request.setJsonResult(true);
        DefaultHttpConfig config = new DefaultHttpConfig();
        ServiceContainer.getInstance().getHttpHandler(config).doRequest(request, new CallBack(this, null) {

            @Override
            public void onRequestComplete() {
                // A lookup by dirId decides whether each folder is updated in place or inserted as
                // new.
                for (FolderInfo folder : needUpdateFolderList)
                {
                    if (controller.getFolderByDirId(folder.getDirId()) == null)
                    {
                        controller.addFolder(folder);
                    }else{
                        controller.updateFolder(folder);
                    }
                }
                onTaskComplete();
            }

            @Override
            public void onRequestError(Exception e) {
                super.onRequestError(e);
            }

            @Override
            public void onRequestResult(HttpResult result) {
                JsonStreamResult streamResult = (JsonStreamResult) result;
                JsonReader reader = streamResult.getReader();
                try
                {
                    reader.beginArray();
                    while (reader.hasNext())
                    {
                        FolderInfo folder;
                        folder = JsonUtil.parseJSON(reader,FolderInfo.class);
                        SurdocLog.w("UpdateDirTask", "[onRequestResult] info.getDirName():" + folder.getDirName());
                        // The root is never added, because isFolderNeedUpdate returns false for
                        // it.
                        if(controller.isFolderNeedUpdate(folder)) {
                            SurdocLog.w("UpdateDirTask", "[onRequestResult] NeedUpdate DirName():" + folder.getDirName());
                            needUpdateFolderList.add(folder);
                        }
                    }
                    SurdocLog.w("UpdateDirTask", "[onRequestResult] end needUpdateFolderList size:" + needUpdateFolderList.size());
                    reader.endArray();
                    reader.close();
                }
                catch (IOException e)
                {
                    readFailed = true;
                    e.printStackTrace();
                    SurdocLog.e(".onRequestResult(): IOException", e.getMessage());
                }
            }
        });
    }
}
