/*
 * Turns actions from the document-browser screens into HTTP requests, caches what the server
 * returns in a local DMVDAO database, and reports back to the UI by sending Handler messages. Each
 * message's arg1 holds one of the MSG_ codes, and its Bundle uses the BUNDLE_DATA_ keys or "info".
 * Every request gets a CallBack subclass. The base CallBack turns errors into MSG_SHOW_ERROR and
 * records the request's RequestControl in the shared control field, so cancel() stops the most
 * recently recorded request or download. Screens usually run a fetch first and then read the
 * cached rows with getCurrentPageFile and getCurrentPageFolder once a fetch message arrives. The
 * controller also keeps a breadcrumb list of visited folders through updatePath, and destroy()
 * closes the database that the constructor opened.
 */
package com.jd.surdoc.dmv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.jd.surdoc.AppConfig;
import com.jd.surdoc.R;
import com.jd.surdoc.dmv.beans.FileInfo;
import com.jd.surdoc.dmv.beans.FolderInfo;
import com.jd.surdoc.dmv.beans.JsonStreamResult;
import com.jd.surdoc.dmv.beans.ShareInfo;
import com.jd.surdoc.dmv.beans.SuccessResult;
import com.jd.surdoc.dmv.dao.DMVDAO;
import com.jd.surdoc.dmv.dao.Sort;
import com.jd.surdoc.dmv.services.AddFileSvgRequest;
import com.jd.surdoc.dmv.services.AddImageSvgRequest;
import com.jd.surdoc.dmv.services.AddSvgParameters;
import com.jd.surdoc.dmv.services.AddSvgResult;
import com.jd.surdoc.dmv.services.CheckPrintDocParameters;
import com.jd.surdoc.dmv.services.CheckPrintDocRequest;
import com.jd.surdoc.dmv.services.ClearFolderParameters;
import com.jd.surdoc.dmv.services.ClearFolderRequest;
import com.jd.surdoc.dmv.services.CreateFolderParameters;
import com.jd.surdoc.dmv.services.CreateFolderRequest;
import com.jd.surdoc.dmv.services.DMVException;
import com.jd.surdoc.dmv.services.DelFileParameters;
import com.jd.surdoc.dmv.services.DelFileRequest;
import com.jd.surdoc.dmv.services.DelFolderParameters;
import com.jd.surdoc.dmv.services.DelFolderRequest;
import com.jd.surdoc.dmv.services.FetchFileParameters;
import com.jd.surdoc.dmv.services.FetchFileRequest;
import com.jd.surdoc.dmv.services.FetchFolderParameters;
import com.jd.surdoc.dmv.services.FetchFolderRequest;
import com.jd.surdoc.dmv.services.RenameFileParameters;
import com.jd.surdoc.dmv.services.RenameFileRequest;
import com.jd.surdoc.dmv.services.RenameFolderParameters;
import com.jd.surdoc.dmv.services.RenameFolderRequest;
import com.jd.surdoc.dmv.services.ShareInfoParameters;
import com.jd.surdoc.dmv.services.ShareInfoRequest;
import com.jd.surdoc.dmv.ui.FileViewerActivity;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.DefaultHttpConfig;
import com.jd.surdoc.services.http.DownloadAsyncTask;
import com.jd.surdoc.services.http.DownloadListener;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.IHttpListener;
import com.jd.surdoc.services.http.RequestControl;
import com.jd.surdoc.settings.SettingsActivity;
import com.jd.surdoc.sync.background.BackgroundSyncService;
import com.jd.util.FileUtil;
import com.jd.util.JsonUtil;
import com.jd.util.StringUtil;
import com.jd.util.SurdocLog;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * DMV界面控制器，对布局UI的业务处理
 * 
 */
public class DMVController {

    public static final String BUNDLE_DATA_LIST_INDEX = "BUNDLE_DATA_LIST_INDEX";

    public static final String BUNDLE_DATA_ITEM_LOCATION = "BUNDLE_DATA_ITEM_LOCATION";

    public static final String BUNDLE_DATA_ERROR_MESSAGE = "BUNDLE_DATA_ERROR_MESSAGE";

    /**
     * The key string is "BUNDLE_DATA_ERROR_TITLE", not the constant's name, so receivers must read
     * with this constant. Every sender in this class stores a SurdocException under it.
     */
    public static final String BUNDLE_DATA_ERROR = "BUNDLE_DATA_ERROR_TITLE";

    /**
     * Under this key getShareUrl stores the whole ShareInfo result, and only when its docs list is
     * non-empty.
     */
    public static final String BUNDLE_DATA_SHARE_INFO = "BUNDLE_DATA_SHARE_INFO";

    /**
     * These codes travel in Message.arg1, not Message.what. MSG_FETCHED_FILES tells the UI to
     * reload from the cache; it is sent after every create, rename, delete and clean-up, and after
     * several fetch failures.
     */
    public static final int MSG_FETCHED_FILES = 1000;

    public static final int MSG_SHOW_FILE_CONTEXT_MENU = 1001;

    /**
     * Sent by getShareUrl together with BUNDLE_DATA_SHARE_INFO.
     */
    public static final int MSG_GETTED_SHARE_INFO = 1002;

    /**
     * Opens the wait indicator; MSG_DISMISS_WAIT is the code this class uses to close it again.
     */
    public static final int MSG_SHOW_WAIT = 1003;

    public static final int MSG_REMOVE_WAIT = 1004;

    public static final int MSG_DISMISS_WAIT = 1005;
    
    /**
     * Always carries a SurdocException under BUNDLE_DATA_ERROR, whether it comes from
     * CallBack.onRequestError, openFile or a download failure.
     */
    public static final int MSG_SHOW_ERROR = 1006;

    public static final int MSG_SHOW_UPGRADE_CONFIRM = 1007;
    
    /**
     * Sent by each of the two requests that fetchAll starts, so a single fetchAll can deliver this
     * code twice.
     */
    public static final int MSG_FETCHED_ALL = 1008;
    
    /**
     * Sent by fetchNextPage in place of an error dialog when either of its requests fails.
     */
    public static final int MSG_DISMISS_RETRIEVING = 1009;
    
    /**
     * Sent by fetchNextPage once its chained file request completes.
     */
    public static final int MSG_GO_COMPLETE = 1010;
    
    /**
     * The add senders put the document id in the Bundle under "info"; the image variants send
     * MSG_ADD_ERROR with no Bundle.
     */
    public static final int MSG_ADD_COMPLETE = 1011;
    
    public static final int MSG_ADD_ERROR = 1012;
    
    public static final int MSG_SHARE_ADD_COMPLETE = 1013;
    
    /**
     * Sent only by browseSelectorAddFile, right after the add result, with a boolean "isSuccess"
     * in the Bundle.
     */
    public static final int MSG_ADD_TOAST = 1014;
    
    public static final int MSG_ADD_ERROR2 = 1015;

    public static final String TAG = "DMVController";

    

    /** 触发该UI业务的上下文 */
    Context context;
    
    /**
     * The local cache that the fetch methods fill and the getCurrentPage methods read. It is
     * created per controller and closed in destroy().
     */
    DMVDAO dmvDAO;

    /** 当前已导航的文件夹路径 */
    private LinkedList folderList = new LinkedList();
    
    boolean isAllFoldersFetched = false;
    boolean isAllFilesFetched = false;
    
    /**
     * Stays false until setBackgroundSyncEnabled(true) is called; while false, startBackgroundSync
     * only logs and returns.
     */
    private boolean backgroundSyncEnabled = false;

    /**
     * 构造方法
     * 
     * @param con
     *            触发程序
     */
    public DMVController(Context con) {
        // The context is used for server names, string resources, and starting activities and
        // services for the controller's whole life.
        this.context = con;
        if (this.dmvDAO != null) {
            this.dmvDAO.closeDB();
        }
        // Each controller opens its own DAO, which the caller must release through destroy().
        this.dmvDAO = new DMVDAO(con);
    }
    
    /**
     * 获取所有文件夹信息
     * 
     * @param handler
     *          调用界面组件的handler对象
     */
    private void fetchAllFolders(Handler handler, FolderInfo folderinfo) {
        // Sends the folder's tmodifyTime only when the cache already holds folders under this
        // dirId; with an empty cache the request carries no time and asks for the full list.
        FetchFolderParameters parameters = new FetchFolderParameters(context);
        parameters.setDirId(folderinfo.getDirId());
        if (this.dmvDAO.getFolderCount(folderinfo.getDirId()) > 0) {
            parameters.setTmodifyTime(folderinfo.getTmodifyTime());
        }
        // The server name comes from the app state service on every call, so a change of server
        // takes effect on the next request.
        FetchFolderRequest request = new FetchFolderRequest(ServiceContainer.getInstance().getAppStateService().getServerName(context), parameters);
        // Replaces the request's URL with the endpoint that returns all folders.
        request.setUrl("protect/getUserAllDirByJSON.do");
        DefaultHttpConfig config = new DefaultHttpConfig();
        // With a JSON result the answer arrives as a JsonStreamResult, which onRequestResult below
        // casts so it can stream the array.
        request.setJsonResult(true);
        ServiceContainer.getInstance().getHttpHandler(config).doRequest(request, new CallBack(handler) {

            @Override
            public void onRequestComplete() {
                // Success is reported as MSG_FETCHED_ALL; fetchAll's file request sends the same
                // code when it completes.
                Message msg = new Message();
                msg.arg1 = MSG_FETCHED_ALL;
                handler.sendMessage(msg);
                startBackgroundSyncAfterFetchAll();
            }

            @Override
            public void onRequestError(Exception e) {
                // A DMVException with error code 50 is treated as a normal end: the UI gets
                // MSG_FETCHED_FILES and reloads its cache. Every other error goes to the base
                // CallBack, which sends MSG_SHOW_ERROR.
                if (e instanceof DMVException && ((DMVException) e).getErrorCode() == 50) {
                    Message msg = new Message();
                    msg.arg1 = MSG_FETCHED_FILES;
                    handler.sendMessage(msg);
                } else {
                    super.onRequestError(e);
                }
            }

            @Override
            public void onRequestResult(HttpResult result) {
                JsonReader reader = ((JsonStreamResult) result).getReader();
                try {
                    reader.beginArray();
                    // The full path id joins the parent chain and this folder with a comma; for
                    // example, allParentid "0,12" and dirId "34" give "0,12,34". It is cleared
                    // only after beginArray succeeds, so an unreadable answer leaves the cached
                    // folders untouched.
                    dmvDAO.clearDirLikeFullPathId(folderinfo.getAllParentid() + "," + folderinfo.getDirId());
                    while (reader.hasNext()) {
                        // Each array element is parsed into a FolderInfo; elements that parse to
                        // null are skipped instead of stored.
                        FolderInfo info = JsonUtil.parseJSON(reader, FolderInfo.class);
                        if (info != null) {
                            dmvDAO.addFolder(info);
                        }
                    }
                    reader.endArray();
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    SurdocLog.e(".onRequestResult(): IOException", e.getMessage());
                    onRequestError(e);
                }

            }

        });
    }
    
    /**
     * 获取所有文件信息
     * 
     * @param handler
     *          调用界面组件的handler对象
     */
    private void fetchAllFiles(Handler handler, FolderInfo folderinfo) {
        // No modify time is sent for files, so the server is asked for every document under dirId.
        FetchFileParameters parameters = new FetchFileParameters(context);
        parameters.setDirId(folderinfo.getDirId());
        FetchFileRequest request = new FetchFileRequest(ServiceContainer.getInstance().getAppStateService().getServerName(context), parameters);
        request.setUrl("protect/getUserAllDocByJSON.do");
        DefaultHttpConfig config = new DefaultHttpConfig();
        request.setJsonResult(true);
        ServiceContainer.getInstance().getHttpHandler(config).doRequest(request, new CallBack(handler) {

            @Override
            public void onRequestComplete() {
                Message msg = new Message();
                msg.arg1 = MSG_FETCHED_ALL;
                handler.sendMessage(msg);
                startBackgroundSyncAfterFetchAll();
            }

            @Override
            public void onRequestResult(HttpResult result) {
                JsonReader reader = ((JsonStreamResult) result).getReader();
                try {
                    reader.beginArray();
                    // Unlike the folder fetch, no cached rows are cleared before these inserts;
                    // each parsed file is passed to addFile.
                    while (reader.hasNext()) {
                        FileInfo info = JsonUtil.parseJSON(reader, FileInfo.class);
                        if (info != null) {
                            dmvDAO.addFile(info);
                        }
                    }
                    reader.endArray();
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    SurdocLog.e(".onRequestResult(): IOException", e.getMessage());
                    // An IOException is not a SurdocException, so the base handler replaces it
                    // with SurdocException(0) before sending MSG_SHOW_ERROR.
                    onRequestError(e);
                }

            }

            @Override
            public void onRequestCancelled() {
                super.onRequestCancelled();
            }

        });
    }

    /**
     * 判断文件夹是否已存在在当前路径中
     * @param finfo     FolderInfo对象
     * @return          true-在；false-不在
     */
    private boolean isContainsFolder(FolderInfo finfo) {
        // Matches on dirId with equals, not on object identity, so a freshly built FolderInfo for
        // a folder already on the path counts as contained. The scan is linear over the path.
        boolean flag = false;
        for (Iterator i = folderList.iterator(); i.hasNext();) {
            FolderInfo folder = (FolderInfo) i.next();
            if (folder.getDirId().equals(finfo.getDirId())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 打开文件
     * 
     * @param handler
     *          调用界面组件的handler对象
     * @param file
     *          File对象
     */
    final void openFile(Handler handler, File file) {
        // Success sends nothing. Only when FileUtil.openFile returns false does the UI get
        // MSG_SHOW_ERROR with the open-file-failed message ids.
        Message msg = new Message();
        if (!FileUtil.openFile(this.context, file)) {
            msg.arg1 = MSG_SHOW_ERROR;
            Bundle bundle = new Bundle();
            bundle.putSerializable(BUNDLE_DATA_ERROR, new SurdocException(R.string.default_error_name, R.string.error_message_open_file_fail));
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    public void browseAddFile(final FileInfo info, final android.os.Handler handler) {
        // Sends an AddFileSvgRequest for the document and reports the outcome with the docId under
        // "info". The result is MSG_ADD_COMPLETE when the result code equals
        // AddSvgResult.ADD_SUCCESS, and MSG_ADD_ERROR for any other code, for a cancel or for an
        // error.
        AddSvgParameters parameters = new AddSvgParameters(context);
        parameters.setDocId(info.getDocId());
        AddFileSvgRequest request = new AddFileSvgRequest(ServiceContainer.getInstance().getAppStateService().getServerName(context), parameters);
        DefaultHttpConfig config = new DefaultHttpConfig();
        
        ServiceContainer.getInstance().getHttpHandler(config).doRequest(request, new CallBack(handler){

            // Start and complete are both empty, so this request shows and dismisses no wait
            // indicator.
            @Override
            public void onRequestComplete() {
                
            }

            @Override
            public void onRequestResult(HttpResult result) {
                if(((AddSvgResult)result).getCode().equals(AddSvgResult.ADD_SUCCESS)){
                    Message msg = new Message();
                    msg.arg1 = MSG_ADD_COMPLETE;
                    Bundle bundle = new Bundle();
                    bundle.putString("info", info.getDocId());
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }else{
                    Message msg = new Message();
                    msg.arg1 = MSG_ADD_ERROR;
                    Bundle bundle = new Bundle();
                    bundle.putString("info", info.getDocId());
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onRequestStart() {
                
            }

            // A cancel is reported as a failed add, so the UI can clear the pending state kept for
            // that docId.
            @Override
            public void onRequestCancelled() {
                Message msg = new Message();
                msg.arg1 = MSG_ADD_ERROR;
                Bundle bundle = new Bundle();
                bundle.putString("info", info.getDocId());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
            
            @Override
            public void onRequestError(Exception e){
                // Errors produce two messages in order: MSG_SHOW_ERROR from the base CallBack,
                // then MSG_ADD_ERROR for the document.
                super.onRequestError(e);
                Message msg = new Message();
                msg.arg1 = MSG_ADD_ERROR;
                Bundle bundle = new Bundle();
                bundle.putString("info", info.getDocId());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
        
    }
    
    public void browseAddImage(final FileInfo info, final android.os.Handler handler) {
        // Sends an AddImageSvgRequest. On success it goes straight on to browseFile, which either
        // opens the viewer or downloads the file.
        AddSvgParameters parameters = new AddSvgParameters(context);
        parameters.setDocId(info.getDocId());
        AddImageSvgRequest request = new AddImageSvgRequest(ServiceContainer.getInstance().getAppStateService().getServerName(context), parameters);
        DefaultHttpConfig config = new DefaultHttpConfig();
        
        ServiceContainer.getInstance().getHttpHandler(config).doRequest(request, new CallBack(handler){

            // Left empty so the wait shown in onRequestStart stays up across the chained
            // browseFile call, whose own completion sends MSG_DISMISS_WAIT.
            @Override
            public void onRequestComplete() {
                
                
            }

            @Override
            public void onRequestResult(HttpResult result) {
                if(((AddSvgResult)result).getCode().equals(AddSvgResult.ADD_SUCCESS)){
                    browseFile(info, handler);
                }else{
                    // This failure message carries no Bundle, so the receiver gets no docId for
                    // it.
                    Message msg = new Message();
                    msg.arg1 = MSG_ADD_ERROR;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onRequestStart() {
                Message msg = new Message();
                msg.arg1 = MSG_SHOW_WAIT;
                handler.sendMessage(msg);
            }

            @Override
            public void onRequestCancelled() {
                // A cancel only closes the wait indicator; no error is reported.
                Message msg = new Message();
                msg.arg1 = MSG_DISMISS_WAIT;
                handler.sendMessage(msg);
            }
            
            @Override
            public void onRequestError(Exception e){
                super.onRequestError(e);
            }
        });
        
    }
    
    public void browseFile(final FileInfo info, final Handler handler) {
        // Asks the server whether the document can be shown in FileViewerActivity. A positive
        // answer opens the viewer, and anything else falls back to downloading the file and
        // opening it locally.
        CheckPrintDocParameters parameters = new CheckPrintDocParameters(context);
        parameters.setDocId(info.getDocId());
        CheckPrintDocRequest request = new CheckPrintDocRequest(ServiceContainer.getInstance().getAppStateService().getServerName(context), parameters);
        DefaultHttpConfig config = new DefaultHttpConfig();
        ServiceContainer.getInstance().getHttpHandler(config).doRequest(request, new CallBack(handler) {

            @Override
            public void onRequestStart() {
                
                // The wait indicator opens here and closes in onRequestComplete, whichever branch
                // the result took.
                Message msg = new Message();
                msg.arg1 = MSG_SHOW_WAIT;
                handler.sendMessage(msg);
            }
            
            @Override
            public void onRequestComplete() {
                Message msg = new Message();
                msg.arg1 = MSG_DISMISS_WAIT;
                handler.sendMessage(msg);
            }

            @Override
            public void onRequestCancelled() {
            }

            // this request's control is not kept, so cancel() does not stop it
            @Override
            public void onRequestGetControl(RequestControl control) {
            }
            
            @Override
            public void onRequestResult(HttpResult result) {
                SuccessResult singleResult = (SuccessResult) result;
                // A null result or success=false both lead to the download path.
                if (singleResult != null && singleResult.getSuccess()) {
                    // Posted through the handler so startActivity runs on the handler's thread
                    // rather than in the HTTP callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(context, FileViewerActivity.class);
                            intent.putExtra("DOC_ID", info.getDocId());
                            // FLAG_ACTIVITY_NEW_TASK is required when the context is not an
                            // Activity, and the context here can be any Context.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    });
                }else{
                    downloadFile(info, handler);
                }
            }

        });
        
    }
    
    public void browseSelectorAddFile(final FileInfo info, final android.os.Handler handler) {
        // Same request as browseAddFile, but it also shows and dismisses the wait indicator and
        // follows each add result with an MSG_ADD_TOAST.
        AddSvgParameters parameters = new AddSvgParameters(context);
        parameters.setDocId(info.getDocId());
        AddFileSvgRequest request = new AddFileSvgRequest(ServiceContainer.getInstance().getAppStateService().getServerName(context), parameters);
        DefaultHttpConfig config = new DefaultHttpConfig();
        
        ServiceContainer.getInstance().getHttpHandler(config).doRequest(request, new CallBack(handler){

            @Override
            public void onRequestComplete() {
                Message msg = new Message();
                msg.arg1 = MSG_DISMISS_WAIT;
                handler.sendMessage(msg);
            }

            @Override
            public void onRequestResult(HttpResult result) {
                // On success two messages go out in order: MSG_ADD_COMPLETE with "info", then
                // MSG_ADD_TOAST with isSuccess true.
                if(((AddSvgResult)result).getCode().equals(AddSvgResult.ADD_SUCCESS)){
                    Message msg = new Message();
                    msg.arg1 = MSG_ADD_COMPLETE;
                    Bundle bundle = new Bundle();
                    bundle.putString("info", info.getDocId());
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                    
                    Message msg2 = new Message();
                    msg2.arg1 = MSG_ADD_TOAST;
                    Bundle bundle2 = new Bundle();
                    bundle2.putBoolean("isSuccess", true);
                    msg2.setData(bundle2);
                    handler.sendMessage(msg2);
                }else{
                    // Any code other than ADD_SUCCESS sends MSG_ADD_ERROR followed by a toast with
                    // isSuccess false.
                    Message msg = new Message();
                    msg.arg1 = MSG_ADD_ERROR;
                    Bundle bundle = new Bundle();
                    bundle.putString("info", info.getDocId());
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                    
                    Message msg2 = new Message();
                    msg2.arg1 = MSG_ADD_TOAST;
                    Bundle bundle2 = new Bundle();
                    bundle2.putBoolean("isSuccess", false);
                    msg2.setData(bundle2);
                    handler.sendMessage(msg2);
                }
            }

            @Override
            public void onRequestStart() {
                Message msg = new Message();
                msg.arg1 = MSG_SHOW_WAIT;
                handler.sendMessage(msg);
            }

            @Override
            public void onRequestCancelled() {
                // A cancel sends MSG_ADD_ERROR with no toast after it.
                Message msg = new Message();
                msg.arg1 = MSG_ADD_ERROR;
                Bundle bundle = new Bundle();
                bundle.putString("info", info.getDocId());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
            
            @Override
            public void onRequestError(Exception e){
                // Errors send the base MSG_SHOW_ERROR first, then MSG_ADD_ERROR; no toast follows.
                super.onRequestError(e);
                Message msg = new Message();
                msg.arg1 = MSG_ADD_ERROR;
                Bundle bundle = new Bundle();
                bundle.putString("info", info.getDocId());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
        
    }
    
    public void browseSelectorAddImage(final FileInfo info, final android.os.Handler handler) {
        
        // Same flow as browseAddImage: wait on start, browseFile on success, MSG_ADD_ERROR with no
        // Bundle otherwise.
        AddSvgParameters parameters = new AddSvgParameters(context);
        parameters.setDocId(info.getDocId());
        AddImageSvgRequest request = new AddImageSvgRequest(ServiceContainer.getInstance().getAppStateService().getServerName(context), parameters);
        DefaultHttpConfig config = new DefaultHttpConfig();
        
        ServiceContainer.getInstance().getHttpHandler(config).doRequest(request, new CallBack(handler){

            @Override
            public void onRequestComplete() {
                
            }

            @Override
            public void onRequestResult(HttpResult result) {
                if(((AddSvgResult)result).getCode().equals(AddSvgResult.ADD_SUCCESS)){
                    
                    browseFile(info, handler);
                }else{
                    Message msg = new Message();
                    msg.arg1 = MSG_ADD_ERROR;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onRequestStart() {
                Message msg = new Message();
                msg.arg1 = MSG_SHOW_WAIT;
                handler.sendMessage(msg);
            }

            @Override
            public void onRequestCancelled() {
                // A cancel only dismisses the wait indicator.
                Message msg = new Message();
                msg.arg1 = MSG_DISMISS_WAIT;
                handler.sendMessage(msg);
            }
            
            @Override
            public void onRequestError(Exception e){
                super.onRequestError(e);
                
            }
        });
    }
    
    public void browseShareAddFile(final FileInfo info, final android.os.Handler handler) {
        // Only success is reported, as MSG_SHARE_ADD_COMPLETE with the docId. A non-success code
        // and a cancel send nothing, and errors go only to the base error dialog.
        AddSvgParameters parameters = new AddSvgParameters(context);
        parameters.setDocId(info.getDocId());
        AddFileSvgRequest request = new AddFileSvgRequest(ServiceContainer.getInstance().getAppStateService().getServerName(context), parameters);
        DefaultHttpConfig config = new DefaultHttpConfig();
        
        ServiceContainer.getInstance().getHttpHandler(config).doRequest(request, new CallBack(handler){

            @Override
            public void onRequestComplete() {
                
                
            }

            @Override
            public void onRequestResult(HttpResult result) {
                if(((AddSvgResult)result).getCode().equals(AddSvgResult.ADD_SUCCESS)){
                    Message msg = new Message();
                    msg.arg1 = MSG_SHARE_ADD_COMPLETE;
                    Bundle bundle = new Bundle();
                    bundle.putString("info", info.getDocId());
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onRequestStart() {
                
            }

            @Override
            public void onRequestCancelled() {
                
            }
            
            @Override
            public void onRequestError(Exception e){
                super.onRequestError(e);
            }
        });
        
    }
    /**
     * 取消请求
     */
    public void cancel() {
        // Stops only the request or download last recorded in control. Each CallBack overwrites it
        // when it receives its control, browseFile's override skips recording, and downloadFile
        // sets it to cancel its DownloadAsyncTask.
        if (control != null) {
            control.cancel();
        }
    }

    /**
     * 清空目录内所有文件
     */
    public void cleanupFolder(final String folderID, String allParentId, final Handler handler) {
        // Empties a folder on the server and, on success, updates the cache to match. allParentId
        // is needed only to build the full path id of the rows to clear.
        ClearFolderParameters parameters = new ClearFolderParameters(context);
        parameters.setDirId(folderID);
        DefaultHttpConfig config = new DefaultHttpConfig();
        ClearFolderRequest request = new ClearFolderRequest(ServiceContainer.getInstance().getAppStateService().getServerName(context), parameters);
        ServiceContainer.getInstance().getHttpHandler(config).doRequest(request, new CallBack(handler) {

            @Override
            public void onRequestResult(HttpResult result) {
                SuccessResult singleResult = (SuccessResult) result;
                // success=false is reported through the base onRequestError with the delete-folder
                // message, which sends MSG_SHOW_ERROR.
                if (!singleResult.getSuccess()) {
                    super.onRequestError(new SurdocException(R.string.default_error_name, R.string.error_message_delete_folder));
                } else {
                    // Only size, modify time and dirId are set, so updateFolderInfo receives a
                    // folder marked empty as of now.
                    FolderInfo folder = new FolderInfo();
                    folder.setFilesize(0);
                    // The current time is stored in UTC through StringUtil.localDate2utc, in the
                    // same string form the server's folders use.
                    folder.setUTCModifyTimeStr(StringUtil.localDate2utc(System.currentTimeMillis()));
                    folder.setDirId(folderID);
                    dmvDAO.updateFolderInfo(folder);
                    // Clears cached rows under "allParentId,folderID", for example "0,12" plus
                    // "34" gives "0,12,34", so the emptied folder shows no children.
                    dmvDAO.clearDirLikeFullPathId(allParentId + "," + folderID);
                }
            }

            @Override
            public void onRequestComplete() {
                // Sent from onRequestComplete, so the UI reloads from the cache whichever branch
                // the result took.
                Message msg = new Message();
                msg.arg1 = MSG_FETCHED_FILES;
                handler.sendMessage(msg);
            }

            @Override
            public void onRequestStart() {
                Message msg = new Message();
                msg.arg1 = MSG_SHOW_WAIT;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 清空导航路径
     */
    public void clearPath() {
        // Empties the breadcrumb, so the next updatePath starts a new path.
        folderList.clear();
    }

    /**
     * 创建文件夹
     * 
     * @param folderID
     *          目录ID
     * @param name
     *          文件夹名
     * @param handler
     *          调用界面组件的handler对象
     */
    public void createFolder(String folderID, String name, final Handler handler) {
        // The server answers either with a FolderInfo for the new folder, which is cached, or with
        // a SuccessResult, which this code treats as a failure.
        CreateFolderParameters parameters = new CreateFolderParameters(context);
        parameters.setDirId(folderID);
        parameters.setDirName(name);
        DefaultHttpConfig config = new DefaultHttpConfig();
        CreateFolderRequest request = new CreateFolderRequest(ServiceContainer.getInstance().getAppStateService().getServerName(context), parameters);
        ServiceContainer.getInstance().getHttpHandler(config).doRequest(request, new CallBack(handler) {

            @Override
            public void onRequestResult(HttpResult result) {
                // A SuccessResult here means no folder was returned, so the UI gets the
                // create-folder error instead of a cache insert.
                if (result instanceof SuccessResult) {
                    super.onRequestError(new SurdocException(R.string.default_error_name, R.string.error_message_create_folder));
                } else {
                    // The returned FolderInfo is stored as is, so the reload triggered on
                    // completion shows the new folder.
                    FolderInfo folder = (FolderInfo) result;
                    dmvDAO.addFolder(folder);
                }
            }

            @Override
            public void onRequestComplete() {
                Message msg = new Message();
                msg.arg1 = MSG_FETCHED_FILES;
                handler.sendMessage(msg);
            }

            @Override
            public void onRequestStart() {
                Message msg = new Message();
                msg.arg1 = MSG_SHOW_WAIT;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 删除文件
     * 
     * @param docId
     *          文件的ID
     * @param handler
     *          调用界面组件的handler对象
     */
    public void deleteFile(final String docId, final Handler handler) {
        // The document is removed from the cache only after the server confirms with success=true.
        DelFileParameters parameters = new DelFileParameters(context);
        parameters.setDocId(docId);
        DefaultHttpConfig config = new DefaultHttpConfig();
        DelFileRequest request = new DelFileRequest(ServiceContainer.getInstance().getAppStateService().getServerName(context), parameters);
        ServiceContainer.getInstance().getHttpHandler(config).doRequest(request, new CallBack(handler) {

            // Overridden to stay silent, so a cancel shows no dialog and just ends the request.
            @Override
            public void onRequestCancelled() {

            }

            @Override
            public void onRequestResult(HttpResult result) {
                SuccessResult singleResult = (SuccessResult) result;
                if (!singleResult.getSuccess()) {
                    super.onRequestError(new SurdocException(R.string.default_error_name, R.string.error_message_delete_file));
                } else {
                    dmvDAO.deleteFile(docId);
                }
            }

            @Override
            public void onRequestComplete() {
                Message msg = new Message();
                msg.arg1 = MSG_FETCHED_FILES;
                handler.sendMessage(msg);
            }

            @Override
            public void onRequestStart() {
                Message msg = new Message();
                msg.arg1 = MSG_SHOW_WAIT;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 删除文件夹
     * 
     * @param folderID
     *          文件夹id
     * @param handler
     *          调用界面组件的handler对象
     */
    public void deleteFolder(final String folderID, final Handler handler) {
        // The cached folder row is removed only after the server confirms with success=true; any
        // failure leaves the cache as it was.
        DelFolderParameters parameters = new DelFolderParameters(context);
        parameters.setDirId(folderID);
        DefaultHttpConfig config = new DefaultHttpConfig();
        DelFolderRequest request = new DelFolderRequest(ServiceContainer.getInstance().getAppStateService().getServerName(context), parameters);
        ServiceContainer.getInstance().getHttpHandler(config).doRequest(request, new CallBack(handler) {

            @Override
            public void onRequestResult(HttpResult result) {
                SuccessResult singleResult = (SuccessResult) result;
                if (!singleResult.getSuccess()) {
                    super.onRequestError(new SurdocException(R.string.default_error_name, R.string.error_message_delete_folder));
                } else {
                    dmvDAO.deleteDir(folderID);
                }
            }

            @Override
            public void onRequestComplete() {
                Message msg = new Message();
                msg.arg1 = MSG_FETCHED_FILES;
                handler.sendMessage(msg);
            }

            @Override
            public void onRequestStart() {
                Message msg = new Message();
                msg.arg1 = MSG_SHOW_WAIT;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 关闭数据库
     */
    public void destroy() {
        // Closes the DAO opened in the constructor. Callbacks of requests still running afterwards
        // also write through this same dmvDAO.
        dmvDAO.closeDB();
    }

    /**
     * 下载文件
     * 
     * @param info
     *          文件信息
     * @param handler
     *          调用界面组件的handler对象
     */
    public void downloadFile(final FileInfo info, final Handler handler) {
        // All the work is posted to the handler's thread, including the cache check and the start
        // of the DownloadAsyncTask.
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Builds the download URL with the URL-encoded account and the private key,
                // replacing each run of whitespace with one %20. For example, "a b  c" becomes
                // "a%20b%20c".
                String url = AppConfig.HTTP_SCHEME + ServiceContainer.getInstance().getAppStateService().getServerName(context) + "/protect/downloadDoc.do?doc_id="
                        + info.getDocId() + "&account=" + Uri.encode(ServiceContainer.getInstance().getAppStateService().getUserAccount(context)) + "&apwd="
                        + ServiceContainer.getInstance().getAppStateService().getMD5Password(context) + "&privatekey="
                        + ServiceContainer.getInstance().getAppStateService().getPrivateKey(context).replaceAll("\\s{1,}", "%20");
               // the account and credentials are left out of the log
               String logUrl = url.substring(0, url.indexOf("&account="));
               SurdocLog.i(TAG, logUrl);
               Log.d("size1", "size1=url="+logUrl);
                // The file is saved to or opened from external storage only when it is mounted;
                // otherwise the method returns without any message.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // Downloads are kept in a SurDocDownLoads folder at the root of external
                    // storage, which is created on first use.
                    File folderFile = new File(Environment.getExternalStorageDirectory() + File.separator + "SurDocDownLoads");
                    if (!folderFile.exists()) {
                        folderFile.mkdirs();
                    }
                    // The name is the document name with the source extension appended directly,
                    // for example "report" plus ".pdf" gives "report.pdf"; a null extension adds
                    // nothing.
                    File file = new File(folderFile, info.getDocName() + (info.getSrcExtension() == null ? "" : info.getSrcExtension()));
                    // A name that resolves outside the download folder, such as one containing
                    // "../", is refused with the open-file error, and no download starts.
                    if (!isInFolder(folderFile, file)) {
                        SurdocLog.e(TAG, "download target is outside the download folder");
                        Message msg = new Message();
                        msg.arg1 = MSG_SHOW_ERROR;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(BUNDLE_DATA_ERROR, new SurdocException(R.string.default_error_name, R.string.error_message_open_file_fail));
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                        return;
                    }
                    Log.d("size1", "size1+length="+file.length());
                    // An existing non-empty copy is opened directly. A missing file, or one with
                    // length 0, is downloaded again.
                    if (file.exists()&&file.length()>0) {
                        openFile(handler, file);
                    } else {
                        final DownloadAsyncTask task = new DownloadAsyncTask(file, new DownloadListener() {

                            @Override
                            public void onStart() {
                                // The wait indicator is shown when the download starts; onComplete
                                // hands the saved file to openFile.
                                Message msg = new Message();
                                msg.arg1 = MSG_SHOW_WAIT;
                                handler.sendMessage(msg);
                            }

                            @Override
                            public void onComplete(File file) {
                                openFile(handler, file);
                            }

                            @Override
                            public void onProcessUpdate(int step) {
                            }
                            @Override
                            public void onException(Exception e) {
                                // A SurdocException is logged with its message text and forwarded
                                // as is under BUNDLE_DATA_ERROR.
                                if (e instanceof SurdocException) {
                                    SurdocLog.e(TAG, DMVController.this.context.getText(((SurdocException) e).getErrorMsgId()).toString());
                                    Message msg = new Message();
                                    msg.arg1 = MSG_SHOW_ERROR;
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(BUNDLE_DATA_ERROR, e);
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                } else {
                                    // a failed connection or an answer other than 200: the default error
                                    onException(new SurdocException(0));
                                }
                            }

                        });
                        try {
                            // The task starts first, and control is set only afterwards, so
                            // cancel() can reach this download through task.cancel(true), which
                            // may interrupt the running download thread.
                            task.execute(new URL(url));
                            control = new RequestControl() {

                                @Override
                                public void cancel() {
                                    task.cancel(true);

                                }

                            };
                        } catch (MalformedURLException e) {
                            // A malformed URL is only logged; the UI receives no message for it.
                            SurdocLog.e(TAG, e.getMessage());
                        }
                    }
                }
            }

        });
    }

    private static boolean isInFolder(File folder, File file) {
        // Compares canonical paths, so "..", "." and symbolic links are resolved before the check.
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            // A separator is added before the prefix test, so "/sd/SurDocDownLoads2/x" does not
            // count as inside "/sd/SurDocDownLoads".
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the folder.
            return false;
        }
    }

    public void fetchAll(Handler handler, FolderInfo folderinfo) {
        // 获取文件夹、文件也需要loadingview
        Message msg = new Message();
        // The wait message goes out before either request starts. The two fetches then run
        // independently and each sends its own MSG_FETCHED_ALL.
        msg.arg1 = MSG_SHOW_WAIT;
        handler.sendMessage(msg);
        fetchAllFolders(handler, folderinfo);
        fetchAllFiles(handler, folderinfo);
    }

    /**
     * 获取并显示当前页面的子目录文件夹和文件夹
     * 
     * @param folderinfo
     *          FolderInfo对象
     * @param handler
     *          调用界面组件的handler对象
     */
    public void fetchCurrentPage(final FolderInfo folderinfo, final Handler handler) {
        // The non-forced variant, which may send the cached modify time and shows no wait
        // indicator at start.
        fetchCurrentPage(folderinfo, handler, false);
    }
    
    /**
     * 获取并显示当前页面的子目录文件夹和文件夹
     * 
     * @param folderinfo
     *          FolderInfo对象
     * @param handler
     *          调用界面组件的handler对象
     */
    public void fetchCurrentPage(final FolderInfo folderinfo, final Handler handler, boolean isForced) {
        // isForced drops the modify time so the full folder list is requested, and it also makes
        // onRequestStart show the wait indicator.
        FetchFolderParameters parameters = new FetchFolderParameters(context);
        parameters.setDirId(folderinfo.getDirId());
        if (this.dmvDAO.getFolderCount(folderinfo.getDirId()) > 0 && !isForced) {
            parameters.setTmodifyTime(folderinfo.getTmodifyTime());
        }
        DefaultHttpConfig config = new DefaultHttpConfig();
        FetchFolderRequest request = new FetchFolderRequest(ServiceContainer.getInstance().getAppStateService().getServerName(context), parameters);
        request.setJsonResult(true);
        ServiceContainer.getInstance().getHttpHandler(config).doRequest(request, new CallBack(handler) {

            @Override
            public void onRequestError(Exception e) {
                // Any folder error only dismisses the wait indicator: the base handler is not
                // called, so no error dialog appears and the file request is never sent.
                Message msg = new Message();
                msg.arg1 = MSG_DISMISS_WAIT;
                handler.sendMessage(msg);
                if (e instanceof DMVException && ((DMVException) e).getErrorCode() == 50) {
                }
            }

            @Override
            public void onRequestStart() {
                if(isForced){
                    Message msg = new Message();
                    msg.arg1 = MSG_SHOW_WAIT;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onRequestResult(HttpResult result) {
                JsonReader reader = ((JsonStreamResult) result).getReader();
                try {
                    reader.beginArray();
                    int i = 0;
                    while (reader.hasNext()) {
                        FolderInfo info = JsonUtil.parseJSON(reader, FolderInfo.class);
                        if (info != null) {
                            // Cached subfolders under dirId are deleted only when at least one
                            // non-null folder arrives, right before the first insert. An empty
                            // array leaves the cached folders as they were.
                            if(i == 0){
                                DMVController.this.dmvDAO.deleteDirByFullPathId(folderinfo.getDirId());
                            }
                            DMVController.this.dmvDAO.addFolder(info);
                            i++;
                        }
                    }
                    reader.endArray();
                    reader.close();
                    // The file request is chained after the folder list is fully parsed, so files
                    // are fetched only when the folder answer was read without an IOException.
                    FetchFileParameters parameters = new FetchFileParameters(context);
                    parameters.setDirId(folderinfo.getDirId());
                    FetchFileRequest request = new FetchFileRequest(ServiceContainer.getInstance().getAppStateService().getServerName(context), parameters);
                    request.setJsonResult(true);
                    ServiceContainer.getInstance().getHttpHandler(new DefaultHttpConfig()).doRequest(request, new CallBack(handler) {
                        @Override
                        public void onRequestError(Exception e) {
                            // A file error still sends MSG_FETCHED_FILES, so the UI reloads
                            // whatever the cache holds; no error dialog appears.
                            Message msg = new Message();
                            msg.arg1 = MSG_FETCHED_FILES;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onRequestResult(HttpResult result) {
                            JsonReader reader = ((JsonStreamResult) result).getReader();
                            try {
                                reader.beginArray();
                                // Unlike folders, cached files under dirId are cleared as soon as
                                // the array opens, so an empty array empties the cached file list.
                                DMVController.this.dmvDAO.deleteFileByFullPathId(folderinfo.getDirId());
                                while (reader.hasNext()) {
                                    FileInfo info = JsonUtil.parseJSON(reader, FileInfo.class);
                                    if (info != null) {
                                        DMVController.this.dmvDAO.addFile(info);
                                    }
                                }
                                reader.endArray();
                                reader.close();
                                
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A read error while parsing files is only logged here; the
                                // completion message below still drives the reload.
                                SurdocLog.e(".onRequestResult(): IOException", e.getMessage());
                            }
                        }

                        @Override
                        public void onRequestComplete() {
                            Message msg = new Message();
                            msg.arg1 = MSG_FETCHED_FILES;
                            handler.sendMessage(msg);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    SurdocLog.e(".onRequestResult(): IOException", e.getMessage());
                    // A folder read error skips the file request and asks the UI to reload from
                    // the cache.
                    Message msg = new Message();
                    msg.arg1 = MSG_FETCHED_FILES;
                    handler.sendMessage(msg);
                }
            }

        });
    }
    
    /**
     * 获取并显示下一页的子目录文件夹和文件夹
     * 
     * @param folderinfo
     *          FolderInfo对象
     * @param handler
     *          调用界面组件的handler对象
     */
    public void fetchNextPage(final FolderInfo folderinfo, final Handler handler, boolean isForced) {
        // Same two-step fetch as fetchCurrentPage. Failures send MSG_DISMISS_RETRIEVING instead of
        // MSG_DISMISS_WAIT, success ends with MSG_GO_COMPLETE, and no wait indicator is shown at
        // start.
        FetchFolderParameters parameters = new FetchFolderParameters(context);
        parameters.setDirId(folderinfo.getDirId());
        if (this.dmvDAO.getFolderCount(folderinfo.getDirId()) > 0 && !isForced) {
            parameters.setTmodifyTime(folderinfo.getTmodifyTime());
        }
        DefaultHttpConfig config = new DefaultHttpConfig();
        FetchFolderRequest request = new FetchFolderRequest(ServiceContainer.getInstance().getAppStateService().getServerName(context), parameters);
        request.setJsonResult(true);
        ServiceContainer.getInstance().getHttpHandler(config).doRequest(request, new CallBack(handler) {
            @Override
            public void onRequestError(Exception e) {
                Message msg = new Message();
                msg.arg1 = MSG_DISMISS_RETRIEVING;
                handler.sendMessage(msg);
                if (e instanceof DMVException && ((DMVException) e).getErrorCode() == 50) {
                }
            }

            @Override
            public void onRequestStart() {
                
            }

            @Override
            public void onRequestResult(HttpResult result) {
                JsonReader reader = ((JsonStreamResult) result).getReader();
                try {
                    reader.beginArray();
                    int i = 0;
                    while (reader.hasNext()) {
                        // As in fetchCurrentPage, the folder cache for dirId is cleared only just
                        // before the first non-null folder is stored.
                        FolderInfo info = JsonUtil.parseJSON(reader, FolderInfo.class);
                        if (info != null) {
                            if(i == 0){
                                DMVController.this.dmvDAO.deleteDirByFullPathId(folderinfo.getDirId());
                            }
                            DMVController.this.dmvDAO.addFolder(info);
                            i++;
                        }
                    }
                    reader.endArray();
                    reader.close();
                    FetchFileParameters parameters = new FetchFileParameters(context);
                    parameters.setDirId(folderinfo.getDirId());
                    FetchFileRequest request = new FetchFileRequest(ServiceContainer.getInstance().getAppStateService().getServerName(context), parameters);
                    request.setJsonResult(true);
                    ServiceContainer.getInstance().getHttpHandler(new DefaultHttpConfig()).doRequest(request, new CallBack(handler) {
                        @Override
                        public void onRequestError(Exception e) {
                            Message msg = new Message();
                            msg.arg1 = MSG_DISMISS_RETRIEVING;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onRequestResult(HttpResult result) {
                            JsonReader reader = ((JsonStreamResult) result).getReader();
                            try {
                                reader.beginArray();
                                // The file cache for dirId is cleared once the array opens, even
                                // if no files follow.
                                DMVController.this.dmvDAO.deleteFileByFullPathId(folderinfo.getDirId());
                                while (reader.hasNext()) {
                                    FileInfo info = JsonUtil.parseJSON(reader, FileInfo.class);
                                    if (info != null) {
                                        DMVController.this.dmvDAO.addFile(info);
                                    }
                                }
                                reader.endArray();
                                reader.close();
                                
                            } catch (IOException e) {
                                e.printStackTrace();
                                SurdocLog.e(".onRequestResult(): IOException", e.getMessage());
                            }
                        }

                        @Override
                        public void onRequestComplete() {
                            Message msg = new Message();
                            msg.arg1 = MSG_GO_COMPLETE;
                            handler.sendMessage(msg);
                        }
                    });
                } catch (IOException e) {
                    // A folder read error means the file request is never sent; the UI only gets
                    // MSG_DISMISS_RETRIEVING.
                    e.printStackTrace();
                    SurdocLog.e(".onRequestResult(): IOException", e.getMessage());
                    Message msg = new Message();
                    msg.arg1 = MSG_DISMISS_RETRIEVING;
                    handler.sendMessage(msg);
                }
                
            }

        });
    }
    
    public List getCurrentPageFile(FolderInfo folderinfo, Sort order){
        // Reads only the local cache and makes no request, so it reflects the last fetch for this
        // dirId.
        return this.dmvDAO.queryFileBydFullPath(folderinfo.getDirId(), order);
    }
    
    public List getCurrentPageFolder(FolderInfo folderinfo, Sort order){
        // Cached subfolders of the folder, in the given Sort order; no request is made.
        return this.dmvDAO.queryFolderBydFullPath(folderinfo.getDirId(), order);
    }

    /**
     * 获取当前导航路径
     * 
     * @return 导航路径路径
     */
    public String getCurrentPath() {
        // Joins the names of the folders on the path with File.separator and skips entries with a
        // null name. For example, [root with null name, "A", "B"] gives "A/B".
        String path = "";
        for (Iterator i = folderList.iterator(); i.hasNext();) {
            FolderInfo folder = (FolderInfo) i.next();
            if (folder.getDirName() != null) {
                if (path != "")
                    path += File.separator;
                path += folder.getDirName();
            }
        }
        return path;
    }

    /**
     * 获取共享URL
     * 
     * @param docId
     *          文件ID
     * @param handler
     *          调用界面组件的handler对象
     */
    public void getShareUrl(String docId, final Handler handler) {
        // The server expects prefixed ids, so docId "42" is sent as "doc_42", and this request
        // goes to the web server name rather than the API server.
        ShareInfoParameters parameters = new ShareInfoParameters(context);
        parameters.setDocIds("doc_"+docId);
        parameters.setNeedEncode(false);
        DefaultHttpConfig config = new DefaultHttpConfig();
        ShareInfoRequest request = new ShareInfoRequest(ServiceContainer.getInstance().getAppStateService().getWebServerName(context), parameters);
        ServiceContainer.getInstance().getHttpHandler(config).doRequest(request, new CallBack(handler) {

            @Override
            public void onRequestCancelled() {
            }

            @Override
            public void onRequestResult(HttpResult result) {
                ShareInfo ret = (ShareInfo)result;
                // An answer with no docs sends no share message; onRequestComplete still dismisses
                // the wait indicator.
                if(ret.getDocs() == null || ret.getDocs().size() <= 0)
                    return;
                Message msg = new Message();
                msg.arg1 = MSG_GETTED_SHARE_INFO;
                Bundle bundle = new Bundle();
                bundle.putSerializable(BUNDLE_DATA_SHARE_INFO, result);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onRequestComplete() {
                Message msg = new Message();
                msg.arg1 = MSG_DISMISS_WAIT;
                handler.sendMessage(msg);
            }

            @Override
            public void onRequestStart() {
                Message msg = new Message();
                msg.arg1 = MSG_SHOW_WAIT;
                handler.sendMessage(msg);

            }
        });
    }
    
    /**
     * 转到设置界面
     */
    public void gotoSettings() {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    /**
     * 转到设置界面
     */
    public void gotoSettingsFromFirstSignIn() {
        // The context must be an Activity because of the cast below; the result comes back to its
        // onActivityResult with request code 1550 and the "fromFirst" extra set.
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.putExtra("fromFirst", true);
        ((Activity)context).startActivityForResult(intent, 1550);
    }

    /**
     * 文件重命名
     * 
     * @param fileId
     *          文件Id
     * @param newName
     *          新文件名
     * @param handler
     *          调用界面组件的handler对象
     */
    public void renameFile(final String fileId, final String newName, final Handler handler) {
        // The cached name changes only after the server confirms with success=true. The FileInfo
        // passed to updateFileName carries just the id and the new name.
        RenameFileParameters parameters = new RenameFileParameters(context);
        parameters.setDocId(fileId);
        parameters.setDocName(newName);
        DefaultHttpConfig config = new DefaultHttpConfig();
        RenameFileRequest request = new RenameFileRequest(ServiceContainer.getInstance().getAppStateService().getServerName(context), parameters);
        ServiceContainer.getInstance().getHttpHandler(config).doRequest(request, new CallBack(handler) {

            @Override
            public void onRequestResult(HttpResult result) {
                SuccessResult singleResult = (SuccessResult) result;
                if (!singleResult.getSuccess()) {
                    // success=false is shown as the rename-file error through the base handler.
                    super.onRequestError(new SurdocException(R.string.default_error_name, R.string.error_message_rename_file));
                } else {
                    FileInfo file = new FileInfo();
                    file.setDocId(fileId);
                    file.setDocName(newName);
                    dmvDAO.updateFileName(file);
                }
            }

            @Override
            public void onRequestComplete() {
                Message msg = new Message();
                msg.arg1 = MSG_FETCHED_FILES;
                handler.sendMessage(msg);
            }

            @Override
            public void onRequestStart() {
                Message msg = new Message();
                msg.arg1 = MSG_SHOW_WAIT;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 目录重命名
     * 
     * @param dirId
     *          目录Id
     * @param newName
     *          新文件名
     * @param handler
     *          调用界面组件的handler对象
     */
    public void renameFolder(final String dirId, final String newName, final Handler handler) {
        // Mirrors renameFile for folders: the cache is updated through updateFolderName only after
        // a confirmed success.
        RenameFolderParameters parameters = new RenameFolderParameters(context);
        parameters.setDirId(dirId);
        parameters.setDirName(newName);
        DefaultHttpConfig config = new DefaultHttpConfig();
        RenameFolderRequest request = new RenameFolderRequest(ServiceContainer.getInstance().getAppStateService().getServerName(context), parameters);
        ServiceContainer.getInstance().getHttpHandler(config).doRequest(request, new CallBack(handler) {

            @Override
            public void onRequestCancelled() {
            }

            @Override
            public void onRequestResult(HttpResult result) {
                SuccessResult singleResult = (SuccessResult) result;
                if (!singleResult.getSuccess()) {
                    super.onRequestError(new SurdocException(R.string.default_error_name, R.string.error_message_rename_folder));
                } else {
                    FolderInfo folder = new FolderInfo();
                    folder.setDirId(dirId);
                    folder.setDirName(newName);
                    dmvDAO.updateFolderName(folder);
                }
            }

            @Override
            public void onRequestComplete() {
                Message msg = new Message();
                msg.arg1 = MSG_FETCHED_FILES;
                handler.sendMessage(msg);
            }

            @Override
            public void onRequestStart() {
                Message msg = new Message();
                msg.arg1 = MSG_SHOW_WAIT;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * The last recorded RequestControl, written by CallBack.onRequestGetControl and by
     * downloadFile, and read by cancel().
     */
    RequestControl control;

    /**
     * Base listener for every request. All callbacks are no-ops except onRequestError, which posts
     * MSG_SHOW_ERROR, and onRequestGetControl, which stores the control. Subclasses override only
     * the steps they need.
     */
    class CallBack implements IHttpListener {

        /**
         * The handler that receives this request's messages; the anonymous subclasses pass the
         * same handler they capture.
         */
        private Handler handler;

        public CallBack(Handler handler) {
            super();
            this.handler = handler;
        }

        @Override
        public void onRequestCancelled() {

        }

        @Override
        public void onRequestComplete() {

        }

        @Override
        public void onRequestError(Exception e) {
            // Any exception other than SurdocException becomes SurdocException(0), so receivers
            // always find a SurdocException under BUNDLE_DATA_ERROR.
            SurdocException excp;
            if (e instanceof SurdocException) {
                excp = (SurdocException) e;
                // A SurdocException is logged with the text of its message resource id.
                SurdocLog.e(TAG, context.getText(((SurdocException) e).getErrorMsgId()).toString());
            } else {
                excp = new SurdocException(0);
                SurdocLog.e(TAG, "" + excp.getMessage());
            }
            Message msg = new Message();
            msg.arg1 = MSG_SHOW_ERROR;
            Bundle bundle = new Bundle();
            bundle.putSerializable(BUNDLE_DATA_ERROR, excp);

            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        @Override
        public void onRequestGetControl(RequestControl control) {
            // Overwrites any earlier control, so cancel() reaches only the request whose control
            // was recorded last.
            DMVController.this.control = control;
        }

        @Override
        public void onRequestResult(HttpResult result) {

        }

        @Override
        public void onRequestStart() {

        }

        @Override
        public void onRequestUpdateProgress(int iPercent) {
        }

    }

    public void setBackgroundSyncEnabled(boolean backgroundSyncEnabled) {
        this.backgroundSyncEnabled = backgroundSyncEnabled;
    }
    
    public void startBackgroundSync(){
        if(!this.backgroundSyncEnabled){
            SurdocLog.e(TAG, "backgroundSyncEnabled:" + this.backgroundSyncEnabled);
            return;
        }
        // Starts BackgroundSyncService with startService, only when background sync has been
        // enabled.
        Intent i = new Intent(context,BackgroundSyncService.class);
        context.startService(i);
    }
    
    public void startBackgroundSyncAfterFetchAll(){
        if(!isAllFoldersFetched){
            return;
        }
    }
    
    public void updatePath(FolderInfo folderinfo){
        // When the folder is already on the path (going back), the path is cut to end at it; for
        // example, [root, A, B, C] with A gives [root, A]. Otherwise the folder is appended:
        // [root, A] with D gives [root, A, D].
        if (isContainsFolder(folderinfo)) {
            // The kept prefix is copied to a new list first, so folderList is not changed while it
            // is being iterated.
            LinkedList tempList = new LinkedList();
            for (Iterator it = folderList.iterator(); it.hasNext();) {
                FolderInfo tempinfo = (FolderInfo) it.next();
                tempList.add(tempinfo);
                if (tempinfo.getDirId().equals(folderinfo.getDirId())) {
                    break;
                }
            }
            // Replaces the contents rather than the list itself, so folderList stays the same
            // object.
            folderList.clear();
            folderList.addAll(tempList);
        } else {
            folderList.add(folderinfo);
        }
    }
}
