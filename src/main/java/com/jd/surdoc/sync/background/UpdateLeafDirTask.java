/*
 * Asks the server for the leaf directories under the sync root that changed since the stored
 * last-sync time, keeps those the controller reports as needing an update, and passes them on to a
 * FetchAllFoldersAndFilesTask. start reads lsmt, builds the request and sends it with an anonymous
 * callback. onRequestResult streams the JSON array into needUpdateFolderQueue and records any read
 * failure in readError. onRequestComplete then checks readError: a stored error goes to
 * onRequestError, otherwise onTaskComplete starts the next task with the same queue.
 */
package com.jd.surdoc.sync.background;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.jd.surdoc.dmv.beans.FolderInfo;
import com.jd.surdoc.dmv.beans.JsonStreamResult;
import com.jd.surdoc.dmv.services.NeedUpdateLeafDirListParameters;
import com.jd.surdoc.dmv.services.NeedUpdateLeafDirListRequest;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.http.DefaultHttpConfig;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.util.JsonUtil;
import com.jd.util.SurdocLog;

import java.io.IOException;

public class UpdateLeafDirTask extends BackgroundTask
{
    String logTag = "UpdateLeafDirTask";
    /**
     * Set at the start of start() from the stored lsmt. Sent to the server as a string, and
     * checked again in onTaskComplete.
     */
    private long lastSyncTime;

    /* 本次需要与服务端比较的目录 */
    FolderQueue needUpdateFolderQueue = new FolderQueue();

    public UpdateLeafDirTask( Context context, BackgroundSyncController controller )
    {
        super( context , controller );
    }

    /**
     * 任务完成
     */
    @Override
    protected void onTaskComplete()
    {
        SurdocLog.w( logTag, "[onTaskComplete]" );

        SurdocLog.f("BACK", "\u83b7\u53d6\u76ee\u5f55\u7ed3\u6784\u7ed3\u675f");

        // The queue is passed as is, so the next task sees exactly the folders collected from this
        // response.
        FetchAllFoldersAndFilesTask task = new FetchAllFoldersAndFilesTask( context, controller, needUpdateFolderQueue );

        // The folder count is logged only when the stored sync time is 0L.
        if( lastSyncTime == 0L )
        {
            SurdocLog.f( "BACK", "\u76ee\u5f55\u6570\uff1a" + needUpdateFolderQueue.size() );
        }

        task.start();
    }

    @Override
    public void start()
    {
        lastSyncTime = ServiceContainer.getInstance().getAppStateService().getLsmt( context );
        SurdocLog.w( logTag, "[start] lsmt:" + lastSyncTime );

        SurdocLog.f("BACK", "\u83b7\u53d6\u76ee\u5f55\u7ed3\u6784\u5f00\u59cb");

        NeedUpdateLeafDirListParameters param = new NeedUpdateLeafDirListParameters( context );
        param.setDirId( controller.getRootFolder().getDirId() );
        // Sent as a decimal string, for example 0L becomes "0".
        param.setLsmt( Long.valueOf( lastSyncTime ).toString() );
        NeedUpdateLeafDirListRequest request = new NeedUpdateLeafDirListRequest( ServiceContainer.getInstance().getAppStateService().getServerName( context ), param );
        request.setJsonResult( true );

        DefaultHttpConfig config = new DefaultHttpConfig();
        ServiceContainer.getInstance().getHttpHandler( config ).doRequest( request, new CallBack( UpdateLeafDirTask.this, null )
        {
            // Lets a parse failure inside onRequestResult be reported as a request error once the
            // request completes.
            private IOException readError;

            @Override
            public void onRequestComplete()
            {
                // Without this check, a half-read response would still start the fetch task with a
                // partial queue.
                if( readError != null )
                {
                    onRequestError( readError );
                    return;
                }
                onTaskComplete();
            }

            @Override
            public void onRequestError( Exception e )
            {
                SurdocLog.f("BACK", "\u83b7\u53d6\u76ee\u5f55\u7ed3\u6784\u5931\u8d25");
                super.onRequestError( e );
            }

            @Override
            public void onRequestResult( HttpResult result )
            {
                // The cast expects a streaming JSON result, which matches setJsonResult(true) on
                // the request.
                JsonReader jsReader = ((JsonStreamResult)result).getReader();

                try
                {
                    jsReader.beginArray();
                    while( jsReader.hasNext() )
                    {
                        FolderInfo folder = JsonUtil.parseJSON( jsReader, FolderInfo.class );
                        SurdocLog.w( logTag, "[onRequestResult] check folder:"+folder.getDirName());

                        // Only folders the controller flags are queued. The others are logged and
                        // dropped.
                        if( controller.isFolderNeedUpdate( folder ) )
                        {
                            SurdocLog.w( logTag, "[onRequestResult]needUpdateFolder:"+folder.getDirName());
                            needUpdateFolderQueue.enqueue( folder );
                            SurdocLog.f("BACK", "\u8981\u52a0\u8f7dfolder" + folder.getDirName() + "&ID=" + folder.getDirId());
                        }
                    }
                    SurdocLog.w( logTag, "[onRequestResult] needUpdateFolderList size:"+needUpdateFolderQueue.size());

                    jsReader.endArray();
                    jsReader.close();
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                    SurdocLog.e( "UpdateLeafDirTask onRequestResult(): IOException", e.getMessage() );
                    // Stored rather than rethrown, so that onRequestComplete decides between
                    // failure and completion.
                    readError = e;
                }
            }
        } );
    }
}
