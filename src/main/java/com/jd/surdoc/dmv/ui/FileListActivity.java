/*
 * Shows the subfolders and files of one cloud folder in a list, opening a new instance of itself
 * for each folder level, and starts file and folder actions through the DMV controller taken from
 * ServiceContainer. The controller, background threads and click listeners report back by posting
 * Messages to the handler field, whose arg1 picks the UI step: refreshing the adapter, showing or
 * removing dialogs, opening the next folder, or changing the quick-action popup. State shared
 * across these paths includes currnetFolder, sort, nextFolder, add_doc_ID and exception. Some of
 * these must be set before the call that reads them: nextFolder before a page fetch, and exception
 * before showDialog(DIALOG_ERROR). Only the first-page instance starts the monitor and background
 * sync services and forwards pending share intents to the local file browser.
 */
package com.jd.surdoc.dmv.ui;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.jd.hardware.FileMonitorService;
import com.jd.surdoc.BaseActivity;
import com.jd.surdoc.Constants;
import com.jd.surdoc.R;
import com.jd.surdoc.dmv.DMVController;
import com.jd.surdoc.dmv.beans.FileInfo;
import com.jd.surdoc.dmv.beans.FolderInfo;
import com.jd.surdoc.dmv.beans.ShareInfo;
import com.jd.surdoc.dmv.dao.DMVDAO;
import com.jd.surdoc.dmv.dao.Sort;
import com.jd.surdoc.login.ui.FirstSignInActivity;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.sync.background.BackgroundSyncService;
import com.jd.surdoc.upload.UploadFileController;
import com.jd.util.LogCollector;
import com.jd.util.NetworkUtil;
import com.jd.util.NotificationUtil;
import com.jd.util.StringUtil;
import com.jd.util.SurdocLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.AlertDialog.Builder;
import org.holoeverywhere.app.ProgressDialog;

public class FileListActivity extends BaseActivity {

    /**
     * Looked up again in every onPrepareOptionsMenu call and hidden there each time, so the
     * upload-monitor item never stays visible.
     */
    private MenuItem monitorMenu;
    private View              monitorView;
    /**
     * Root view of the quick-action popup, inflated once by showQuickAction and then reused for
     * every file and folder. The handler looks up the preview icon, progress bar and label in it
     * when an add starts or ends.
     */
    ViewGroup                 myView;
    /**
     * Created on the first showQuickAction call and kept for the life of the activity. The handler
     * touches its views only while isShowing() is true, so messages that arrive after the popup
     * closes leave it alone.
     */
    PopupWindow               popupWindow;
    private View              target;
    /**
     * Dialog ids passed to showDialog and removeDialog. onCreateDialog builds only WAIT,
     * RETRIEVING, ERROR and PREVIEW_ERROR; any other id falls through to the superclass.
     */
    private final static int  DIALOG_CREATE_FOLDER    = 2;
    private final static int  DIALOG_NEWFUNCTION    = 64;
    private final static int  DIALOG_SHARE_FILE       = 3;
    private final static int  DIALOG_UPGRADE_CONFIRM  = 4;
    private final static int  DIALOG_WAIT             = 1;
    private final static int  DIALOG_ERROR            = 10000;
    private final static int  DIALOG_PREVIEW_ERROR         = 30000;
    private final static int  DIALOG_RETRIEVING         = 20000;
    /**
     * The folder this instance lists, read from the BUNDLE_KEY_FOLDER extra in onCreate. Every
     * page query, refresh, upload, create-folder call and title uses it. onCreate reads it
     * straight away, so the extra must be present.
     */
    FolderInfo                currnetFolder;
    DMVDAO                    dmvDAO;
    /**
     * Target of the folder being opened. openFolder sets it before any fetch, and the
     * MSG_GO_COMPLETE branch starts a new instance for whatever it holds at that moment.
     */
    FolderInfo                nextFolder;
    /**
     * Shared sort passed to every getCurrentPageFolder and getCurrentPageFile call. sortBy changes
     * its type in place, so the next freshList uses the new order without any other step.
     */
    Sort                      sort                    = new Sort();
    /**
     * Set only when the intent marks this as the first page. In that case currnetFolder points to
     * the same object.
     */
    private FolderInfo        rootFolder;
    /**
     * Count of MSG_FETCHED_ALL messages; see the handler.
     */
    int                       fetchFlag               = 0;
    /**
     * List whose adapter is a FileListAdapter. freshList and the add-complete branches of the
     * handler replace its data and call notifyDataSetChanged.
     */
    ListView                  dmvListView;
    private ProgressDialog    pd;
    private ProgressDialog    pd2;
    private AlertDialog       alert;
    private AlertDialog       alert2;
    private AlertDialog       alert_newfunction;
    /**
     * Error shown by DIALOG_ERROR. Callers assign it right before showDialog; onCreateDialog and
     * onPrepareDialog read its name and message id.
     */
    SurdocException           exception;
    /**
     * Local arg1 value for the add-started message. The handler tests the controller constants
     * first, so a controller constant with the same value would be caught by that earlier branch
     * instead.
     */
    private static final int  MSG_ADD_FILE            = 9999;
    /**
     * docId of the file whose popup was opened last. Messages MSG_ADD_COMPLETE and MSG_ADD_ERROR change the popup only
     * when their "info" string equals it.
     */
    String                    add_doc_ID              = null;
    /**
     * Taken from the BUNDLE_KEY_FIRST_PAGE extra, false when absent. It gates the password
     * notification, background sync, the monitor service and the settings-confirm flow in
     * onCreate.
     */
    Boolean                   firstPage;
    /**
     * State code written by showQuickAction for the file shown in the popup, and read by the
     * popup's preview listener to pick the action: 0, 11, 12, 21, 22 or 31.
     */
    int                       biaoshi;
    /**
     * Same kind of state code as biaoshi, but for the long-click dialog. It is reset to 0 on every
     * long click before the file's preview state is checked.
     */
    int                       biaoshi2;
    int                       backCount               = 0;
    /**
     * Built with the no-argument constructor during field setup, so it is bound to the looper of
     * the thread that creates the activity. Threads started in onCreate, onResume and by the
     * controller post to it, and handleMessage switches on msg.arg1.
     */
    Handler                   handler                 = new Handler() {

                                                          public void handleMessage(Message msg) {
                                                              SurdocLog.i("[FileListActivity]",
                                                                      "[handleMessage]msg.arg1:" + msg.arg1);
                                                              super.handleMessage(msg);
                                                              // Messages that arrive after finish() has begun are
                                                              // dropped, so no dialog or list change is applied to
                                                              // a closing window.
                                                              if (!FileListActivity.this.isFinishing()) {
                                                                  // Reload from local data only. onResume and sortBy
                                                                  // post this value as well, so it is the common path
                                                                  // for any list redraw.
                                                                  if (msg.arg1 == DMVController.MSG_FETCHED_FILES) {
                                                                      FileListActivity.this.removeDialog(DIALOG_WAIT);
                                                                      freshList();
                                                                  } else if (msg.arg1 == DMVController.MSG_FETCHED_ALL) {
                                                                      FileListActivity.this.fetchFlag++;
                                                                      // Only the second arrival refreshes. The first
                                                                      // MSG_FETCHED_ALL makes fetchFlag 1 and returns; the
                                                                      // second makes it 2, removes the wait dialog and
                                                                      // calls freshList. Arrivals after that raise the
                                                                      // count past 2 and change nothing.
                                                                      if (FileListActivity.this.fetchFlag == 2) {
                                                                          FileListActivity.this.removeDialog(DIALOG_WAIT);
                                                                          freshList();
                                                                      }
                                                                  } else if (msg.arg1 == DMVController.MSG_SHOW_FILE_CONTEXT_MENU) {
                                                                      // The item click listener packs these two values:
                                                                      // the adapter position and a screen location whose y
                                                                      // is already shifted to the row's middle.
                                                                      showQuickAction(msg.getData().getInt("BUNDLE_DATA_LIST_INDEX"),
                                                                              msg.getData().getIntArray("BUNDLE_DATA_ITEM_LOCATION"));
                                                                  } else if (msg.arg1 == DMVController.MSG_GETTED_SHARE_INFO) {
                                                                      // The ShareInfo comes from the getShareUrl request
                                                                      // made by the share actions. showShareDialog uses
                                                                      // only its first document entry.
                                                                      showShareDialog((ShareInfo) msg.getData().getSerializable("BUNDLE_DATA_SHARE_INFO"));
                                                                  } else if (msg.arg1 == DMVController.MSG_SHOW_WAIT) {
                                                                      FileListActivity.this.showDialog(DIALOG_WAIT);
                                                                  } else if (msg.arg1 == DMVController.MSG_SHOW_ERROR) {
                                                                      FileListActivity.this.removeDialog(DIALOG_WAIT);
                                                                      // The exception must be stored before showDialog,
                                                                      // because onCreateDialog and onPrepareDialog read
                                                                      // the field. If the bundle holds no exception,
                                                                      // onCreateDialog falls back to SurdocException(0).
                                                                      exception = (SurdocException) msg.getData().getSerializable("BUNDLE_DATA_ERROR_TITLE");
                                                                      FileListActivity.this.showDialog(DIALOG_ERROR);
                                                                  } else if (msg.arg1 == DMVController.MSG_ADD_ERROR2) {
                                                                      FileListActivity.this.removeDialog(DIALOG_WAIT);
                                                                      FileListActivity.this.showDialog(DIALOG_PREVIEW_ERROR);
                                                                  } else if (msg.arg1 == DMVController.MSG_DISMISS_WAIT) {
                                                                      FileListActivity.this.removeDialog(DIALOG_WAIT);
                                                                  } else if (msg.arg1 == DMVController.MSG_DISMISS_RETRIEVING) {
                                                                      // The retrieving dialog was raised by openFolder.
                                                                      // Here the fetch did not produce the folder, so the
                                                                      // dialog closes and a toast reports that the folder
                                                                      // could not be opened.
                                                                      FileListActivity.this.removeDialog(DIALOG_RETRIEVING);
                                                                      Toast.makeText(FileListActivity.this,
                                                                             getString(  R.string.error_message_open_folder),
                                                                        2500  ).show();
                                                                  } else if (msg.arg1 == DMVController.MSG_GO_COMPLETE) {
                                                                      // Opens nextFolder as written by openFolder. The
                                                                      // retrieving dialog is removed only after
                                                                      // startActivity is called.
                                                                      Intent intent = new Intent(FileListActivity.this, FileListActivity.class);
                                                                      intent.putExtra("BUNDLE_KEY_FOLDER", nextFolder);
                                                                      FileListActivity.this.startActivity(intent);
                                                                      FileListActivity.this.removeDialog(DIALOG_RETRIEVING);
                                                                  }  else if (msg.arg1 == MSG_ADD_FILE) { // 在点击add时
                                                                                                          // Switches the popup's preview button into its busy
                                                                                                          // state: icon hidden, spinner shown, label
                                                                                                          // recoloured and clicks disabled. A second tap
                                                                                                          // therefore cannot start another add for the same
                                                                                                          // file.
                                                                                                          if (myView != null && popupWindow != null && popupWindow.isShowing()) {
                                                                                                              View v1 = myView.findViewById(R.id.iv_quickactionbar_preview);
                                                                                                              View v2 = myView.findViewById(R.id.progressbar_quickactionbar_preview);
                                                                                                              TextView tv1 = (TextView) myView.findViewById(R.id.tv_preview);
                                                                                                              View v3 = myView.findViewById(R.id.dmv_context_menu_preview);
                                                                                                              v1.setVisibility(View.GONE);
                                                                                                              v2.setVisibility(View.VISIBLE);
                                                                                                              tv1.setTextColor(0xffbbccdf);
                                                                                                              v3.setClickable(false);
                                                                                                          }
                                                                        }  else if (msg.arg1 == DMVController.MSG_ADD_COMPLETE) {
                                                                            // docId of the file whose add finished. It is
                                                                            // compared with add_doc_ID so that only the popup
                                                                            // still opened for that file changes.
                                                                            String info=msg.getData().getString("info");
                                                                            if (add_doc_ID!=null)
                                                                            {
                                                                             // The popup may have been reopened for a different
                                                                             // file while the add ran. The equality check keeps
                                                                             // the spinner from appearing on the wrong file.
                                                                             if (myView!=null&&popupWindow!=null&&popupWindow.isShowing() &&info.equals(add_doc_ID))
                                                                             {
                                                                                 View v1 = myView.findViewById(R.id.iv_quickactionbar_preview);
                                                                                 View v2 = myView.findViewById(R.id.progressbar_quickactionbar_preview);
                                                                                 v1.setVisibility(View.GONE);
                                                                                 v2.setVisibility(View.VISIBLE);
                                                                                 View v3 = myView.findViewById(R.id.dmv_context_menu_preview);
                                                                                 v3.setClickable(false);
                                                                             }
                                                                            }
                                                                            // Any earlier DAO is closed before a new one is
                                                                            // opened, so repeated completions never leave two
                                                                            // open. onDestroy closes the last one.
                                                                            if(dmvDAO!=null){dmvDAO.closeDB();}
                                                                            dmvDAO = new DMVDAO(FileListActivity.this); 
                                                                            // Writes state "3" for the finished document, then
                                                                            // reloads only the file list for currnetFolder with
                                                                            // the current sort. The folder half of the adapter
                                                                            // is left as it was.
                                                                            dmvDAO.updateFileSvgState(info,"3");
                                                                            List<FileInfo> fileList = ServiceContainer.getInstance().getDMVController(FileListActivity.this).getCurrentPageFile(currnetFolder, sort);
                                                                            FileListAdapter fileListAdapter = (FileListAdapter) dmvListView.getAdapter();
                                                                            fileListAdapter.setFileInfoData(fileList);
                                                                            fileListAdapter.notifyDataSetChanged();
                                                                        }  else if (msg.arg1 == DMVController.MSG_SHARE_ADD_COMPLETE) {
                                                                            // The add started from a share action ends here. The
                                                                            // share paths have already dismissed the popup or
                                                                            // dialog, so only the stored state and the file list
                                                                            // are updated.
                                                                            String info=msg.getData().getString("info");
                                                                            if(dmvDAO!=null){dmvDAO.closeDB();}
                                                                            dmvDAO = new DMVDAO(FileListActivity.this); 
                                                                            dmvDAO.updateFileSvgState(info,"3");
                                                                            List<FileInfo> fileList = ServiceContainer.getInstance().getDMVController(FileListActivity.this).getCurrentPageFile(currnetFolder, sort);
                                                                            FileListAdapter fileListAdapter = (FileListAdapter) dmvListView.getAdapter();
                                                                            fileListAdapter.setFileInfoData(fileList);
                                                                            fileListAdapter.notifyDataSetChanged();
                                                                           
                                                                        
                                                                        }  else if (msg.arg1 == DMVController.MSG_ADD_ERROR) {
                                                                            // On failure the preview error dialog is shown, and
                                                                            // the popup, if it is still open for the same file,
                                                                            // goes back to its idle state: icon visible, spinner
                                                                            // hidden, white label text reset to the preview
                                                                            // string, clickable again.
                                                                            FileListActivity.this.removeDialog(DIALOG_WAIT);
                                                                            FileListActivity.this.showDialog(DIALOG_PREVIEW_ERROR);
                                                                            String info=msg.getData().getString("info");
                                                                            if (add_doc_ID!=null)
                                                                            {
                                                                             if (myView!=null&&popupWindow!=null&&popupWindow.isShowing() &&info.equals(add_doc_ID))
                                                                             {
                                                                                 View v1 = myView.findViewById(R.id.iv_quickactionbar_preview);
                                                                                 View v2 = myView.findViewById(R.id.progressbar_quickactionbar_preview);
                                                                                 TextView tv1 = (TextView) myView.findViewById(R.id.tv_preview);
                                                                                 View v3 = myView.findViewById(R.id.dmv_context_menu_preview);
                                                                                 v1.setVisibility(View.VISIBLE);
                                                                                 v2.setVisibility(View.GONE);
                                                                                 tv1.setTextColor(0xffffffff);
                                                                                 tv1.setText(getString(R.string.preview));
                                                                                 v3.setClickable(true);
                                                                             }
                                                                            }
                                                                        } else if (msg.arg1 == DMVController.MSG_ADD_TOAST) {
                                                                            // A toast appears only when isSuccess is true; a
                                                                            // false or missing flag shows nothing.
                                                                            if (msg.getData().getBoolean("isSuccess"))
                                                                            {
                                                                             Toast.makeText(FileListActivity.this,getString(R.string.previewing),Toast.LENGTH_LONG).show();
                                                                            }
                                                                            
                                                                        }
                                                              }
                                                          }

                                                      };
    /**
     * The dialog most recently built by the long-click listener. Its item click handlers dismiss
     * it through this field rather than through the DialogInterface they receive.
     */
    AlertDialog dlg;
    Builder builder;

    /**
     * Queries both folder and file lists for currnetFolder with the shared sort and pushes them
     * into the adapter before a single notifyDataSetChanged. Any exception is printed and
     * swallowed, so a failed query leaves the previous rows on screen.
     */
    final void freshList() {
    	try {
            List<FolderInfo> folderList = ServiceContainer.getInstance().getDMVController(this).getCurrentPageFolder(currnetFolder, sort);
            List<FileInfo> fileList = ServiceContainer.getInstance().getDMVController(this).getCurrentPageFile(currnetFolder, sort);
            FileListAdapter fileListAdapter = (FileListAdapter) dmvListView.getAdapter();
            fileListAdapter.setFileInfoData(fileList);
            fileListAdapter.setFolderInfoData(folderList);
    
            fileListAdapter.notifyDataSetChanged();
    	}catch (Exception e) {
    		e.printStackTrace();
		}
    }

    /**
     * If local data already has subfolders or files for the folder, or the folder size is 0, a new
     * instance of this activity opens at once. Otherwise the next page is fetched, and the handler
     * opens the folder on MSG_GO_COMPLETE or reports failure on MSG_DISMISS_RETRIEVING. The retrieving dialog stays up until
     * one of those messages arrives; cancelling it cancels the fetch.
     */
    final void openFolder(FolderInfo folder) {
        Log.d("openFolder", "openFolder" + folder.getDirId() + " & " + folder.getDirName());
        // nextFolder must be set before the fetch, because message MSG_GO_COMPLETE opens whatever it holds.
        nextFolder = folder;
        showDialog(DIALOG_RETRIEVING);
        // Both lists come from the controller's current page for the target folder, not for
        // currnetFolder. Their combined size decides whether anything needs fetching.
        List<FolderInfo> currentPageFolderList = ServiceContainer.getInstance().getDMVController(this).getCurrentPageFolder(folder, sort);
        Log.d("openFolder", "openFolder+folderList" + currentPageFolderList.size());
        List<FileInfo> currentPageFileList = ServiceContainer.getInstance().getDMVController(this).getCurrentPageFile(folder, sort);
        Log.d("openFolder", "openFolder+fileList" + currentPageFileList.size());
        // Example: 0 subfolders and 0 files with getFilesize() 12 leads to a fetch. 0 and 0 with
        // size 0 opens the empty folder at once. 3 files with any size also opens at once.
        if (currentPageFolderList.size() + currentPageFileList.size() > 0 || folder.getFilesize() == 0) {
            Log.d("openFolder", "openFolder1");
            Intent intent = new Intent(FileListActivity.this, FileListActivity.class);
            intent.putExtra("BUNDLE_KEY_FOLDER", folder);
            FileListActivity.this.startActivity(intent);
            FileListActivity.this.removeDialog(DIALOG_RETRIEVING);
        } else {
            Log.d("openFolder", "openFolder2");
            // The false flag differs from the true that the refresh menu item passes. The outcome
            // comes back as MSG_GO_COMPLETE or MSG_DISMISS_RETRIEVING.
            ServiceContainer.getInstance().getDMVController(this).fetchNextPage(folder, handler, false);
        }

    }

    /**
     * Runs the log collector on a new thread, so collection never blocks the UI thread. All three
     * collectLog arguments are null.
     */
    private void sendLog() {
        final Runnable r = new Runnable() {

            public void run() {
                SurdocLog.i("SENDLOG", "send log");
                LogCollector logCollector = new LogCollector(FileListActivity.this);
                logCollector.collectLog(null, null, null);
            }
        };
        
        new Thread(r).start();
    }

   

    /**
     * Compares the given name with the class name of each running service; Integer.MAX_VALUE asks
     * for the whole list. The result is false when nothing matches, including when the list is
     * empty.
     */
    final boolean serviceIsStart(String serviceName) {
        boolean status = false;
        ActivityManager myManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < runningService.size(); i++) {
            if (serviceName.equals(runningService.get(i).service.getClassName().toString())) {
                status = true;
                break;
            }
        }
        return status;
    }

    /**
     * Clears the upload controller's waiting-file list before opening the local file browser,
     * which receives currnetFolder as the upload target.
     */
    private void showFileBroswer() {
        ServiceContainer.getInstance().getUploadFileController(this).removeWaitUploadFileList();
        Intent intent = new Intent(FileListActivity.this, LocalFileListActivity.class);
        intent.putExtra("BUNDLE_KEY_FOLDER", currnetFolder);
        FileListActivity.this.startActivity(intent);
    }

    /**
     * Shows the recent-upload item only while the upload task queue is not empty. myMenu is null
     * until onCreateOptionsMenu runs, so an early call from onResume does nothing, and
     * onCreateOptionsMenu calls this method again once the menu exists.
     */
    private void updateMonitorStatus() {
        UploadFileController uController = ServiceContainer.getInstance().getUploadFileController(this);
        if (myMenu != null) {
            if (uController.isTaskQueueEmpty()) {
                myMenu.findItem(R.id.action_recent_upload).setVisible(false);
            } else {
                myMenu.findItem(R.id.action_recent_upload).setVisible(true);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();

        actionBar.setNavigationMode(8);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setLogo(R.drawable.icon_72);

        setContentView(R.layout.dmv_list);
        // When the extra is true, currnetFolder and rootFolder refer to the same FolderInfo, so
        // changes made through either field are seen through both.
        firstPage = getIntent().getBooleanExtra("BUNDLE_KEY_FIRST_PAGE", false);
        if (firstPage) {
            rootFolder = (FolderInfo) getIntent().getSerializableExtra("BUNDLE_KEY_FOLDER");
            currnetFolder = rootFolder;
        } else {
            currnetFolder = (FolderInfo) getIntent().getSerializableExtra("BUNDLE_KEY_FOLDER");
        }
        dmvListView = (ListView) findViewById(R.id.dmv_list_view);
        // The adapter starts empty and is filled by freshList when onResume posts MSG_FETCHED_FILES.
        dmvListView.setAdapter(new FileListAdapter(this, new ArrayList<FolderInfo>(), new ArrayList<FileInfo>(),  handler));

        dmvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView parent, View view, int position, long id) {

                // Rows can hold either a FolderInfo or a FileInfo. Folders open directly; files
                // get the quick-action popup through the handler.
                Object info = dmvListView.getItemAtPosition(position);
                if (info instanceof FolderInfo) {
                    openFolder((FolderInfo) info);
                }

                else {
                    int location[] = new int[2];
                    view.getLocationOnScreen(location);
                    // Places the y coordinate just below the middle of the row. Example: a row
                    // whose top is at y=300 with height 100 gives 300 + 50 + 2 = 352.
                    location[1] = location[1] + view.getHeight() / 2 + 2;
                    SurdocLog.e("", "loaction x=" + location[0]+view.getWidth() + " y=" + location[1]);
                    Message msg = new Message();
                    msg.arg1 = DMVController.MSG_SHOW_FILE_CONTEXT_MENU;
                    Bundle b = new Bundle();
                    b.putInt("BUNDLE_DATA_LIST_INDEX", position);
                    b.putIntArray("BUNDLE_DATA_ITEM_LOCATION", location);
                    msg.setData(b);
                    // Posting instead of calling showQuickAction directly makes the popup appear
                    // after this click callback has returned, through the same handler path as the
                    // other UI updates.
                    handler.sendMessage(msg);


                }
            }
        });
        dmvListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
                // The long-press menu is built as a map from action key to label. Removing keys
                // decides which actions appear, and putting "preview" again swaps in one of three
                // labels.
                Object obj = dmvListView.getAdapter().getItem(position);
                biaoshi2 = 0;
                // 获取想要显示的菜单的项名字
                final Map<String, String> temp = new HashMap<String, String>();
                // 预览
                temp.put("preview", getString(R.string.preview));
                // 下载
                temp.put("download", getString(R.string.download));
                // 重命名
                temp.put("rename", getString(R.string.rename));
                // 分享
                temp.put("share", getString(R.string.share));
                // 删除
                temp.put("delete", getString(R.string.delete));
                if (obj instanceof FileInfo) {
                    final FileInfo info = (FileInfo) obj;
                    // Permission bit 0x2 controls rename for files, the same test showQuickAction
                    // uses for its rename button.
                    if ((info.getPermission() & 0x2) == 0) {
                        temp.remove("rename");
                    }
                    // Below SDK level 14 the preview entry is removed outright, so biaoshi2 stays
                    // 0 and is never read.
                    if (Build.VERSION.SDK_INT >= 14) {
                        // 如果MetaV不为null, 也就是说在服务器端有这份文件的缩略图
                        if (info.getMetaV() != null) {
                            // getSrcExtension() must be non-null here because it is lowercased
                            // before the lookup. Extension mapping values 4, 7, 14, 17 and 20
                            // share one branch, where getHasLayout picks state 11 or 12.
                            Integer temNum1 = Constants.FILE_EXT_MAPPING.get(info.getSrcExtension().toLowerCase());
                            // 如果temNum的值为4，则说明为图片
                            if (temNum1 != null && (temNum1 == 4 || temNum1 == 7 || temNum1 == 14 || temNum1 == 17 || temNum1 == 20)) {
                                if (info.getHasLayout()) {
                                    biaoshi2 = 11;
                                    temp.put("preview", getString(R.string.preview));
                                } else {
                                    biaoshi2 = 12;
                                    temp.put("preview", getString(R.string.preview));
                                }
                            } else {
                                // 如果hasLayout为true, 说明可以在系统内置应用上打开
                                if (info.getHasLayout()) {
                                    biaoshi2 = 11;
                                    temp.put("preview", getString(R.string.preview));
                                } else {
                                    // The first character of MetaV selects the state: '1' removes
                                    // preview, '2' gives 21, '3' gives 31, '5' gives 22. Any other
                                    // character keeps the preview label with state 0, so preview
                                    // then calls browseFile.
                                    char c = info.getMetaV().charAt(0);
                                    switch (c) {
                                        case '1':
                                            temp.remove("preview");
                                            break;
                                        case '2':

                                            biaoshi2 = 21;
                                            temp.put("preview", getString(R.string.prepreview));
                                            break;
                                        case '3':

                                            biaoshi2 = 31;
                                            temp.put("preview", getString(R.string.previewing));
                                            break;
                                        case '5':

                                            biaoshi2 = 22;
                                            temp.put("preview", getString(R.string.preview));

                                            break;
                                    }
                                }
                            }

                        } else {
                            // 文件没有预览图
                            if ((info.getPermission() & 16) == 0) {
                                // Without MetaV, preview stays only when permission bit 16 is set;
                                // it then runs with state 0 and calls browseFile.
                                temp.remove("preview");
                            }
                        }
                    } else {
                        temp.remove("preview");
                    }

                    // Permission bit 0x1 controls delete for files, as it does in the popup.
                    if ((info.getPermission() & 0x1) == 0) {
                        temp.remove("delete");
                    }
                    // 获取你想要显示的项的个数
                    int itemNum = temp.size();
                    if (itemNum != 0) {
                        // The list is rebuilt in a fixed order (preview, download, rename, share,
                        // delete) because HashMap iteration order is not defined. temp2 ends up
                        // with exactly temp.size() entries, since every key that can be in temp is
                        // checked once.
                        final List<String> temp2 = new ArrayList<String>();
                        // 判断顺序(首先:预览，下载，重命名，分享，删除)
                        if (temp.containsKey("preview"))
                        {
                            temp2.add(temp.get("preview"));
                        }
                            
                        if (temp.containsKey("download"))
                        {
                            temp2.add(temp.get("download"));
                        }
                        if (temp.containsKey("rename"))
                        {
                            temp2.add(temp.get("rename"));
                        }
                        if (temp.containsKey("share"))
                        {
                            temp2.add(temp.get("share"));
                        }
                        if (temp.containsKey("delete"))
                        {
                            temp2.add(temp.get("delete"));
                        }

                        // 指定项的显示名字
                        final String[] items = new String[itemNum];
                        for (int i = 0; i < items.length; i++) {
                            items[i] = temp2.get(i).toString();
                        }
                        // The builder is stored in the builder field and the dialog it creates in
                        // dlg; the click handler below dismisses through dlg.
                        builder = new AlertDialog.Builder(FileListActivity.this);
                        builder.setItems(items, new AlertDialog.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                // Actions are matched by label text, not by position. The preview
                                // entry may carry any of three labels, so all three lead into the
                                // preview switch.
                                if (items[which].equals(FileListActivity.this.getString(R.string.preview)) || items[which]
                                        .equals(FileListActivity.this.getString(R.string.prepreview))
                                        || items[which].equals(FileListActivity.this.getString(R.string.previewing))) {
                                    // Each state picks a controller call. States 12 and 21 dismiss
                                    // first and then call the selector methods. State 31 only
                                    // shows a toast and leaves the dialog open.
                                    switch (biaoshi2) {
                                        case 0:
                                            ServiceContainer.getInstance().getDMVController(FileListActivity.this).browseFile(info, handler);
                                            dlg.dismiss();
                                            break;
                                        case 11:// 可以在系统内置应用上打开
                                            ServiceContainer.getInstance().getDMVController(FileListActivity.this).browseFile(info, handler);
                                            dlg.dismiss();
                                            break;
                                        case 12:// 选择添加图片
                                            dlg.dismiss();
                                            ServiceContainer.getInstance().getDMVController(FileListActivity.this).browseSelectorAddImage(info, handler);
                                            break;
                                        case 21:
                                            dlg.dismiss();
                                            ServiceContainer.getInstance().getDMVController(FileListActivity.this).browseSelectorAddFile(info, handler);
                                            break;
                                        case 22:// 添加预览
                                            ServiceContainer.getInstance().getDMVController(FileListActivity.this).browseFile(info, handler);
                                            dlg.dismiss();
                                            break;
                                        case 31:
                                            Toast.makeText(FileListActivity.this, getString(R.string.previewing), Toast.LENGTH_LONG).show();
                                            break;
                                        default:
                                            // 在系统内置应用上打开
                                            ServiceContainer.getInstance().getDMVController(FileListActivity.this).browseFile(info, handler);
                                            dlg.dismiss();
                                            break;
                                    }

                                } else if (items[which].equals(FileListActivity.this.getString(R.string.download))) {// 下载
                                    ServiceContainer.getInstance().getDMVController(FileListActivity.this).downloadFile(info, handler);
                                    dlg.dismiss();

                                } else if (items[which].equals(FileListActivity.this.getString(R.string.rename))) { // 重命名
                                    renameFile(info);
                                    dlg.dismiss();
                                } else if (items[which].equals(FileListActivity.this.getString(R.string.share))) { // 分享
                                    // 判断是否在服务器上有这份文件的预览图
                                    if (info.getMetaV() != null) {// 服务器有此文件的预览图
                                        // Sharing a non-image file that has no layout and whose
                                        // MetaV starts with '2' also adds it to previews on a
                                        // separate thread. The handler's MSG_SHARE_ADD_COMPLETE
                                        // branch records the result.
                                        Integer temNum1 = Constants.FILE_EXT_MAPPING.get(info.getSrcExtension().toLowerCase());
                                        if (temNum1 != null) {
                                            // 如果temNum的值为4，则说明为图片
                                            if (temNum1 == 4 || temNum1 == 7 || temNum1 == 14 || temNum1 == 17 || temNum1 == 20) {// 可以在系统内置应用上打开
                                            // 所以不需要放在另一个文件夹
                                            } else {
                                                if (!info.getHasLayout()) {
                                                    char c = info.getMetaV().charAt(0);
                                                    switch (c) {
                                                        case '1':

                                                            break;
                                                        case '2':
                                                            // 将文件加入到我的预览
                                                            new Thread(new Runnable() {

                                                                public void run() {
                                                                    ServiceContainer.getInstance().getDMVController(FileListActivity.this).browseShareAddFile(info, handler);
                                                                }
                                                            }).start();

                                                            break;
                                                        case '3':
                                                            break;
                                                        case '5':
                                                            break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // 获得分享链接
                                    ServiceContainer.getInstance().getDMVController(FileListActivity.this).getShareUrl(info.getDocId(), handler);
                                    dlg.dismiss();

                                } else if (items[which].equals(FileListActivity.this.getString(R.string.delete))) { // 删除
                                    deleteFile(info);
                                    dlg.dismiss();
                                }

                            }
                        });
                        if (builder != null) {
                            dlg = builder.create();
                            dlg.show();
                        }

                    }

                }
                // 为目录
                else {
                    // Four directory ids read from the app state service. A folder matching any of
                    // them, or carrying the fixed display name below, is given restricted
                    // permissions.
                    String mingcheng1 = ServiceContainer.getInstance().getAppStateService().getDLDirId(FileListActivity.this);
                    String mingcheng2 = ServiceContainer.getInstance().getAppStateService().getPublicDirId(FileListActivity.this);
                    String mingcheng3 = ServiceContainer.getInstance().getAppStateService().getReceivedDirId(FileListActivity.this);
                    String mingcheng = ServiceContainer.getInstance().getAppStateService().getSyncDirId(FileListActivity.this);
                    // Folders never offer share, preview or download, so only rename and delete
                    // can remain.
                    final FolderInfo folderInfo = (FolderInfo) obj;
                    // 代表不能进行分享，预览，下载
                    temp.remove("share");
                    temp.remove("preview");
                    temp.remove("download");
                    // 代表为下载，回收站目录，公共目录或者mobile devices via surdoc，则不能进行更改和删除操作
                    if (folderInfo.getDirId().equals(mingcheng) || folderInfo.getDirId().equals(mingcheng2) || folderInfo.getDirId().equals(mingcheng3)
                            || folderInfo.getDirId().equals(mingcheng1) || folderInfo.getDirName().equals("Mobile Devices via SurDoc")) {
                        // This changes the FolderInfo held by the adapter, so the forced value
                        // persists for that row. Value 8 has bit 0x2 clear (rename removed) and
                        // bit 0x8 set, which empties the map, so such a folder gets no long-press
                        // dialog.
                        folderInfo.setPermission((byte) 8);
                    }
                    if ((folderInfo.getPermission() & 0x2) == 0) {
                        temp.remove("rename");
                    }
                    if ((folderInfo.getPermission() & 0x8) != 0) {
                        // Any folder with bit 0x8 set loses every action here, whatever its other
                        // bits. The itemNum check then skips the dialog.
                        temp.clear();
                    }
                    if ((folderInfo.getPermission() & 0x1) == 0) {
                        temp.remove("delete");
                    }
                    // 获取你想要显示的项的个数
                    int itemNum = temp.size();
                    if (itemNum != 0) {
                        final List<String> temp2 = new ArrayList<String>();
                        if (temp.containsKey("preview"))
                        {
                            temp2.add(temp.get("preview"));
                        }
                            
                        if (temp.containsKey("download"))
                        {
                            temp2.add(temp.get("download"));
                        }
                            
                        if (temp.containsKey("rename"))
                        {
                            temp2.add(temp.get("rename"));
                        }
                        if (temp.containsKey("share"))
                        {
                            temp2.add(temp.get("share"));
                        }
                        if (temp.containsKey("delete"))
                        {
                            temp2.add(temp.get("delete"));
                        }

                        // 指定项的显示名字
                        final String[] items = new String[itemNum];
                        for (int i = 0; i < items.length; i++) {
                            items[i] = temp2.get(i).toString();
                        }
                        builder = new AlertDialog.Builder(FileListActivity.this);
                        builder.setItems(items, new AlertDialog.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                if (items[which].equals(FileListActivity.this.getString(R.string.rename))) { // 重命名
                                    renameFolder(folderInfo);
                                    dlg.dismiss();

                                } else if (items[which].equals(FileListActivity.this.getString(R.string.delete))) { // 删除
                                    deleteFolder(folderInfo);
                                    dlg.dismiss();
                                }

                            }

                        });
                        if (builder != null) {
                            dlg = builder.create();
                            dlg.show();
                        }
                    }
                }
                return true;// 该项消息被处理后就不在传播了
            }
        });

        // The subtitle uses the modify time, or the create time when the modify string is exactly
        // empty.
        String modifyTimeStr = "";
        if ("".equals(currnetFolder.getUTCModifyTimeStr())) {
            modifyTimeStr = currnetFolder.getUTCCreateTimeStr();
        } else {
            modifyTimeStr = currnetFolder.getUTCModifyTimeStr();
        }
        if (firstPage) {
            // Only the first page checks whether a password has been set, and it posts the
            // change-password notification if not.
            if (!ServiceContainer.getInstance().getAppStateService().isSettPwd(this)) {
                NotificationUtil.sendChangePasswordNotify(this);
            }
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        new Thread() {

            public void run() {
                // Runs off the UI thread because scanning running services and starting sync may
                // be slow. Nothing happens unless the current network is Wi-Fi and this is the
                // first page.
                if ((NetworkUtil.getCurrentNetworkType(FileListActivity.this) == NetworkUtil.NETWORK_TYPE.WIFI) && firstPage) {
                    if (!serviceIsStart(BackgroundSyncService.class.getName())) {
                        SurdocLog.i("[FileListActivity]", "service not Start");

                        Log.d("565656", "22222222");
                        ServiceContainer.getInstance().getDMVController(FileListActivity.this).setBackgroundSyncEnabled(true);
                        ServiceContainer.getInstance().getDMVController(FileListActivity.this).startBackgroundSync();
                    }
                    // On the user's first start, fetchAll is given the handler and the current
                    // folder, and destroyUsertStart then clears the first-start mark so later
                    // launches skip it. The MSG_FETCHED_ALL replies are counted by fetchFlag.
                    if (ServiceContainer.getInstance().getAppStateService().isUserFirstStart(FileListActivity.this)) {

                        // 如果是用户第一次启动
                        ServiceContainer.getInstance().getDMVController(FileListActivity.this).fetchAll(handler, currnetFolder);
                        ServiceContainer.getInstance().getAppStateService().destroyUsertStart(FileListActivity.this);
                    } else {
                        Log.d("2222222", "222222");
                    }
                }
            }
        }.start();

        // The share flag is consumed once: it is cleared before the local browser opens.
        // singleShareIntent takes precedence. Otherwise multipleShareIntent is used and must be non-null.
        // Both are cleared afterwards, and result code 1660 finishes this page.
        if (ServiceContainer.getInstance().getAppStateService().getShareFlag(this))// 判断是否是分享
        {
            ServiceContainer.getInstance().getAppStateService().setShareFlag(this, false);
            Intent shareIntent = new Intent(FileListActivity.this, LocalFileListActivity.class);
            if (ServiceContainer.getInstance().getSingleShareIntent() != null) {
                Intent singleShare = ServiceContainer.getInstance().getSingleShareIntent();
                shareIntent.putExtra("BUNDLE_KEY_SHOW_SHARE_UPLOAD", singleShare.getBooleanExtra("BUNDLE_KEY_SHOW_SHARE_UPLOAD", false));
                shareIntent.putExtra("str_share_path", singleShare.getStringExtra("str_share_path"));
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                Intent multipleShare = ServiceContainer.getInstance().getMultipleShareIntent();
                shareIntent.putExtra("BUNDLE_KEY_SHOW_SHARE_UPLOAD", multipleShare.getBooleanExtra("BUNDLE_KEY_SHOW_SHARE_UPLOAD", false));
                shareIntent.putExtra("isMultiple", multipleShare.getBooleanExtra("isMultiple", false));
                shareIntent.putParcelableArrayListExtra("str_share_path", multipleShare.getParcelableArrayListExtra("str_share_path"));
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            ServiceContainer.getInstance().setSingleShareIntent(null);
            ServiceContainer.getInstance().setMultipleShareIntent(null);
            this.startActivityForResult(shareIntent, 1660);

        }

        // Three paths. With the settings-confirm flag set and no fromWelcome extra, the flag is
        // cleared and the monitor service is started if it is not running. With fromWelcome, the
        // service starts and FirstSignInActivity opens for result 1220, and the flag is left set.
        // Without the flag, the first page only starts the service.
        if (ServiceContainer.getInstance().getAppStateService().showSettingsConfirm(this) && firstPage) {
            if (!getIntent().getBooleanExtra("fromWelcome", false)) {
                ServiceContainer.getInstance().getAppStateService().setShowSettingsConfirm(this, false);
                if ((firstPage) && (!serviceIsStart(FileMonitorService.class.getName()))) { //第一页启动监控服务
                    Log.d("12345", "12345_1");
                    startService(new Intent(this, FileMonitorService.class));
                }

            } else if ((firstPage) && (!serviceIsStart(FileMonitorService.class.getName()))) { //第一页启动监控服务
                Log.d("12345", "12345_1");
                startService(new Intent(this, FileMonitorService.class));
                // after the welcome page, the first start's settings page (result 1220)
                startActivityForResult(new Intent(this, FirstSignInActivity.class), 1220);
            }

        } else if ((firstPage) && (!serviceIsStart(FileMonitorService.class.getName()))) { //第一页启动监控服务
            Log.d("12345", "12345_2");
            startService(new Intent(this, FileMonitorService.class));
        }

        ActionBar localActionBar = getSupportActionBar();
        localActionBar.setDisplayShowTitleEnabled(true);
        // A non-zero getDirNameId is used as a string resource id for the title; otherwise the raw
        // folder name is shown.
        if (currnetFolder.getDirNameId() != 0) {
            localActionBar.setTitle(currnetFolder.getDirNameId());
        } else {
            localActionBar.setTitle(currnetFolder.getDirName());
        }
        if ((modifyTimeStr != null) && (!modifyTimeStr.equals(""))) {
            // Example: the "updated" label, a space, then StringUtil.getDate applied to the chosen
            // time string.
            localActionBar.setSubtitle(new StringBuilder(String.valueOf(getString(R.string.updated))).append(" ").append(StringUtil.getDate(this, modifyTimeStr)).toString());
        }

        Log.d("22333332", "222222");
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids shown with showDialog are cached by the activity. Callers use removeDialog for WAIT
        // and RETRIEVING, so those two are rebuilt on every show.
        switch (id) {
            case DIALOG_WAIT:
                pd = new ProgressDialog(FileListActivity.this);
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.setMessage(getString(R.string.please_wait));
                // Touching outside the spinner or pressing back cancels it, and cancelling calls
                // the controller's cancel() so the pending request is abandoned as well.
                pd.setCanceledOnTouchOutside(true);
                pd.setOnCancelListener(new OnCancelListener() {

                    public void onCancel(DialogInterface dialog) {
                        ServiceContainer.getInstance().getDMVController(FileListActivity.this).cancel();
                    }
                });
                return pd;
            case DIALOG_RETRIEVING:
                pd2 = new ProgressDialog(FileListActivity.this);
                pd2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd2.setMessage(getString(R.string.retrieving));
                pd2.setCanceledOnTouchOutside(true);
                pd2.setOnCancelListener(new OnCancelListener() {

                    public void onCancel(DialogInterface dialog) {
                        ServiceContainer.getInstance().getDMVController(FileListActivity.this).cancel();
                    }
                });
                return pd2;
            case DIALOG_ERROR:
                // Guards the first error dialog when no exception has been stored yet.
                if (exception == null) {
                    exception = new SurdocException(0);
                }
                // The dialog is themed through a ContextThemeWrapper. Its title and message come
                // from the exception at creation time; onPrepareDialog refreshes them on later
                // shows.
                alert = new AlertDialog.Builder(new ContextThemeWrapper(FileListActivity.this, R.style.ErrorDialog)).setIcon(R.drawable.ic_dialog_alert).setTitle(exception.getErrorName())
                        .setMessage(exception.getErrorMsgId()).setPositiveButton(R.string.Close, null).create();
                return alert;
                case DIALOG_PREVIEW_ERROR://预览错误对话框
                    // Preview failures use a fixed message and an empty title.
                    alert2 = new AlertDialog.Builder(new ContextThemeWrapper(FileListActivity.this, R.style.ErrorDialog)).setIcon(R.drawable.ic_dialog_alert).setTitle("")
                        .setMessage(getString(R.string.unpreview)).setPositiveButton(R.string.Close, null).create();
                return alert2;
        

        }

        return super.onCreateDialog(id);
    }

    private Menu myMenu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.dmv_menu, menu);
        // In the received-files folder, upload and new-folder are hidden, so nothing can be added
        // there.
        if (currnetFolder.getDirId().equals(ServiceContainer.getInstance().getAppStateService().getReceivedDirId(this))) {
            menu.findItem(R.id.action_upload).setVisible(false);
            menu.findItem(R.id.action_add).setVisible(false);
        }
        // Kept so that updateMonitorStatus can toggle the recent-upload item after the menu has
        // been created.
        myMenu = menu;
        super.onCreateOptionsMenu(menu);
        updateMonitorStatus();

        return true;
    }

    @Override
    protected void onDestroy() {
        // Closes the DAO opened by the add-complete branches of the handler; it is null when no
        // add finished during this instance.
        if (dmvDAO != null) {
            dmvDAO.closeDB();
            dmvDAO = null;
        }
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press clears the settings-confirm flag, including the fromWelcome case where
        // onCreate leaves it set.
        if (ServiceContainer.getInstance().getAppStateService().showSettingsConfirm(this)) {
            ServiceContainer.getInstance().getAppStateService().setShowSettingsConfirm(this, false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_refresh:
                // A manual refresh passes true, while onResume calls the two-argument form.
                // Results arrive through the handler.
                ServiceContainer.getInstance().getDMVController(FileListActivity.this).fetchCurrentPage(currnetFolder, handler, true);
                break;
            case R.id.action_upload:
                showFileBroswer();
                break;
            case R.id.action_recent_upload:
                Intent intent = new Intent(FileListActivity.this, LocalFileListActivity.class);
                intent.putExtra("BUNDLE_KEY_FOLDER", currnetFolder);
                intent.putExtra("BUNDLE_KEY_SHOW_UPLOAD_LIST", true);
                FileListActivity.this.startActivity(intent);
                break;
            case R.id.action_add:
                addFolder();
                break;
            // Each folder level is a separate instance, so finishing returns to the parent
            // folder's instance.
            case android.R.id.home: {
                finish();
                break;
            }
            case R.id.action_sort: {
                sortBy();
                break;
            }

            case R.id.action_settings:
                ServiceContainer.getInstance().getDMVController(this).gotoSettings();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Cached dialogs are not rebuilt by showDialog, so the error title and message are copied
        // from the current exception here before each show.
        if (id == DIALOG_ERROR) {
            alert.setMessage(getString(exception.getErrorMsgId()));
            alert.setTitle(exception.getErrorName());
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        monitorMenu = menu.findItem(R.id.action_upload_monitor);
        // The monitor item is hidden on every preparation, and returning true keeps the menu
        // displayable without calling the superclass.
        monitorMenu.setVisible(false);
        return true;

    }

    /**
     * The list is reloaded from local data at once through message MSG_FETCHED_FILES. The path update and page
     * fetch then run on a background thread and report back through the handler. This runs on
     * every return, including coming back from a subfolder.
     */
    @Override
    protected void onResume() {

        new Thread() {

            public void run() {

                // Posting MSG_FETCHED_FILES first makes the list show local data straight away.
                // The path update and page fetch that follow report through the handler when they
                // finish.
                Message msg = new Message();
                msg.arg1 = DMVController.MSG_FETCHED_FILES;
                handler.sendMessage(msg);

                ServiceContainer.getInstance().getDMVController(FileListActivity.this).updatePath(currnetFolder);

                ServiceContainer.getInstance().getDMVController(FileListActivity.this).fetchCurrentPage(currnetFolder, handler);
            }
        }.start();

        updateMonitorStatus();

        super.onResume();
        Log.d("24444442", "222222");

    }

    /**
     * Uses the shared create_folder_dialog layout for the name field. A valid name is sent as a
     * new folder under currnetFolder.
     */
    public void addFolder() {

        Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final LinearLayout textFields = (LinearLayout)
                layoutInflater.inflate(R.layout.create_folder_dialog, null);

        builder.setView(textFields);
        builder.setTitle(R.string.create_folder_title);
        builder.setIcon(android.R.drawable.ic_menu_add);
        final EditText editText = (EditText) (textFields.findViewById(R.id.new_folder_name));

        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                String value = editText.getText().toString();
                // Only the exact empty string is rejected, by storing an exception and showing
                // DIALOG_ERROR; a name made of spaces is passed on as typed.
                if (value.equals("")) {
                    exception = new SurdocException(R.string.default_error_name, R.string.error_message_require_folder_name);
                    FileListActivity.this.showDialog(DIALOG_ERROR);
                } else {
                    ServiceContainer.getInstance().getDMVController(FileListActivity.this).createFolder(currnetFolder.getDirId(), value, handler);
                }
            }
        });
        builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();

    }

    /**
     * After confirmation, passes the folder id and its getAllParentid value to the controller's
     * cleanup; the result comes back through the handler.
     */
    public void cleanupFolder(final FolderInfo folder) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.clean_folder_title);
        builder.setIcon(android.R.drawable.ic_menu_delete);
        builder.setMessage(R.string.clean_folder_message);
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                ServiceContainer.getInstance().getDMVController(FileListActivity.this).cleanupFolder(folder.getDirId(), folder.getAllParentid(), handler);

            }
        });
        builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    public void deleteFile(final FileInfo info) {
        Builder builder = new AlertDialog.Builder(FileListActivity.this);

        builder.setTitle(R.string.delete_file_title);
        builder.setIcon(android.R.drawable.ic_menu_delete);
        // The confirmation text depends on getSrcHasType being "3" or getDocState being "0";
        // either one selects the document message.
        if ("3".equals(info.getSrcHasType()) || "0".equals(info.getDocState())) {
            builder.setMessage(R.string.delete_document_message);
        } else {
            builder.setMessage(R.string.delete_file_message);
        }
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                ServiceContainer.getInstance().getDMVController(FileListActivity.this).deleteFile(info.getDocId(), handler);

            }
        });
        builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * After confirmation, deletes the folder by id; the result comes back through the handler.
     */
    public void deleteFolder(final FolderInfo info) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete_folder_title);
        builder.setIcon(android.R.drawable.ic_menu_delete);
        builder.setMessage(R.string.delete_folder_message);
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                ServiceContainer.getInstance().getDMVController(FileListActivity.this).deleteFolder(info.getDirId(), handler);
            }
        });
        builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 1220 comes from the FirstSignInActivity started in onCreate. The monitor service
        // starts if needed, and any pending share is forwarded just as onCreate does.
        if (requestCode == 1220)
        {
            if (!serviceIsStart(FileMonitorService.class.getName())) //启动监控服务
            {
                Log.d("12345", "12345_3");
                startService(new Intent(this, FileMonitorService.class));
            }
            // The share flag is cleared first, so the share is forwarded only once. A single-share
            // intent takes precedence; otherwise the multiple-share intent is read and must be
            // non-null. Both are cleared afterwards.
            if (ServiceContainer.getInstance().getAppStateService().getShareFlag(this)) {
                ServiceContainer.getInstance().getAppStateService().setShareFlag(this, false);
                Intent localIntent = new Intent(this, LocalFileListActivity.class);
                if (ServiceContainer.getInstance().getSingleShareIntent() != null) {
                    Intent singleShare = ServiceContainer.getInstance().getSingleShareIntent();
                    localIntent.putExtra("BUNDLE_KEY_SHOW_SHARE_UPLOAD", singleShare.getBooleanExtra("BUNDLE_KEY_SHOW_SHARE_UPLOAD", false));
                    localIntent.putExtra("str_share_path", singleShare.getStringExtra("str_share_path"));
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    Intent multipleShare = ServiceContainer.getInstance().getMultipleShareIntent();
                    localIntent.putExtra("BUNDLE_KEY_SHOW_SHARE_UPLOAD", multipleShare.getBooleanExtra("BUNDLE_KEY_SHOW_SHARE_UPLOAD", false));
                    localIntent.putExtra("isMultiple", multipleShare.getBooleanExtra("isMultiple", false));
                    localIntent.putParcelableArrayListExtra("str_share_path", multipleShare.getParcelableArrayListExtra("str_share_path"));
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                ServiceContainer.getInstance().setSingleShareIntent(null);
                ServiceContainer.getInstance().setMultipleShareIntent(null);

                this.startActivityForResult(localIntent, 1660);
            }
        } else if (requestCode == 1660)// 关闭第一页
        {
            // Whatever the result code, returning from the request-1660 local browser finishes
            // this page.
            finish();
        }
    }

    /**
     * Reuses the create_folder_dialog layout with the current name filled in.
     */
    public void renameFile(final FileInfo info) {
        Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout textFields = (LinearLayout)
                layoutInflater.inflate(R.layout.create_folder_dialog, null);
        builder.setView(textFields);
        builder.setTitle(R.string.rename_file_title);
        builder.setIcon(android.R.drawable.ic_menu_edit);
        final EditText editText = (EditText) (textFields.findViewById(R.id.new_folder_name));
        editText.setText(info.getDocName());
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                String value = editText.getText().toString();
                if (value.equals("")) {
                    exception = new SurdocException(R.string.default_error_name, R.string.error_message_require_file_name);
                    FileListActivity.this.showDialog(DIALOG_ERROR);
                } else if (!value.equals(info.getDocName())) {
                    ServiceContainer.getInstance().getDMVController(FileListActivity.this).renameFile(info.getDocId(), value, handler);
                }

            }
        });
        builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();

    }

    /**
     * Same flow as renameFile, but for folders, checking the name against getDirName.
     */
    public void renameFolder(final FolderInfo info) {
        Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout textFields = (LinearLayout)
                layoutInflater.inflate(R.layout.create_folder_dialog, null);
        builder.setView(textFields);
        builder.setTitle(R.string.rename_folder_title);
        builder.setIcon(android.R.drawable.ic_menu_edit);
        final EditText editText = (EditText) (textFields.findViewById(R.id.new_folder_name));
        editText.setText(info.getDirName());
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                String value = editText.getText().toString();
                if (value.equals("")) {
                    exception = new SurdocException(R.string.default_error_name, R.string.error_message_require_folder_name);
                    FileListActivity.this.showDialog(DIALOG_ERROR);
                } else if (!value.equals(info.getDirName())) {
                    ServiceContainer.getInstance().getDMVController(FileListActivity.this).renameFolder(info.getDirId(), value, handler);
                }

            }
        });
        builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();

    }

    /**
     * Shows the quick-action popup for the row at position, anchored near the y value in loc. The
     * same popup view serves files and folders, so every button is first made visible again and
     * then hidden according to the item's type, permissions and preview state.
     */
    public void showQuickAction(int position, int[] loc) {

        // The first call inflates the content and creates the popup. Later calls dismiss the one
        // already showing before it is moved.
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            myView = (ViewGroup) layoutInflater.inflate(R.layout.context_menu_view, null);
            target = myView.findViewById(R.id.tracks);
            // The initial 800 by 200 size is replaced straight away by match-parent width and
            // wrap-content height.
            popupWindow = new PopupWindow(myView, 800, 200);
        } else {
            popupWindow.dismiss();
        }
        popupWindow.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set because a PopupWindow closes on outside touch and back only
        // when it has one.
        BitmapDrawable dw = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(dw);
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        int screenHeight = wm.getDefaultDisplay().getHeight();
        // This is the height from the content view's last layout. On the first call the view has
        // not been measured yet, so h is 0 and the popup opens below the row.
        int h = popupWindow.getContentView().getMeasuredHeight();

        // Opens above when it would reach the bottom edge. Example: screen height 1280, loc[1]
        // 1200, h 200 gives 1400 ≥ 1280, so the down arrow shows at y 1200 - 200 - 4 = 996; with
        // loc[1] 500 it opens below at y 502.
        if (loc[1] + h >= (screenHeight)) {
            myView.findViewById(R.id.arrow_up).setVisibility(View.GONE);
            myView.findViewById(R.id.arrow_down).setVisibility(View.VISIBLE);
            popupWindow.showAtLocation(myView, Gravity.NO_GRAVITY, 0, loc[1] - h - 4);
        } else {
            myView.findViewById(R.id.arrow_down).setVisibility(View.GONE);
            myView.findViewById(R.id.arrow_up).setVisibility(View.VISIBLE);
            popupWindow.showAtLocation(myView, Gravity.NO_GRAVITY, 0, loc[1] + 2);
        }

        View rename = myView.findViewById(R.id.dmv_context_menu_rename);
        rename.setVisibility(View.VISIBLE);
        View share = myView.findViewById(R.id.dmv_context_menu_share);
        share.setVisibility(View.VISIBLE);
        View delete = myView.findViewById(R.id.dmv_context_menu_delete);
        delete.setVisibility(View.VISIBLE);
        View clear = myView.findViewById(R.id.dmv_context_menu_clear);
        clear.setVisibility(View.VISIBLE);
        View preview = myView.findViewById(R.id.dmv_context_menu_preview);
        preview.setVisibility(View.VISIBLE);
        final TextView tv = (TextView) myView.findViewById(R.id.tv_preview);
        final View v1 = myView.findViewById(R.id.iv_quickactionbar_preview);
        final View v2 = myView.findViewById(R.id.progressbar_quickactionbar_preview);
        View download = myView.findViewById(R.id.dmv_context_menu_download);
        download.setVisibility(View.VISIBLE);

        Object obj = dmvListView.getAdapter().getItem(position);
        if (obj instanceof FileInfo) {
            final FileInfo info = (FileInfo) obj;
            // Records which file this popup belongs to, so that add results for other documents
            // leave it unchanged.
            add_doc_ID = info.getDocId();

            if ((info.getPermission() & 0x2) == 0) {
                rename.setVisibility(View.GONE);
            }
            // Reset on each opening, so a state left from an earlier file never carries over. It
            // stays 0 when MetaV is null or its first character matches no case.
            biaoshi = 0;
            Log.d("2323", "2323" + info.getMetaV());
            if (Build.VERSION.SDK_INT >= 14) {
                // 如果MetaV不为null, 也就是说在服务器端有这份文件的缩略图
                if (info.getMetaV() != null) {
                    Integer temNum = Constants.FILE_EXT_MAPPING.get(info.getSrcExtension().toLowerCase());
                    // 如果temNum的值为4，则说明为图片
                    if (temNum != null && (temNum == 4 || temNum == 7 || temNum == 14||temNum==17||temNum==20)) {// 可以在系统内置应用上打开
                        tv.setTextColor(0xffffffff);
                        if (info.getHasLayout()) {
                            v1.setVisibility(View.VISIBLE);
                            v2.setVisibility(View.GONE);
                            tv.setTextColor(0xffffffff);
                            biaoshi = 11;

                        } else {
                            v1.setVisibility(View.VISIBLE);
                            v2.setVisibility(View.GONE);
                            tv.setTextColor(0xffffffff);
                            biaoshi = 12;
                        }
                    } else {
                        // hasLayout为true,说明可以点击预览
                        if (info.getHasLayout()) {
                            v1.setVisibility(View.VISIBLE);
                            v2.setVisibility(View.GONE);
                            biaoshi = 11;
                            // 在系统内置办公软件上打开
                            tv.setTextColor(0xffffffff);

                        } else {
                            // State '3' shows the button already busy with spinner and dimmed
                            // text, matching what the handler shows during an add; '1' hides
                            // preview.
                            char c = info.getMetaV().charAt(0);
                            switch (c) {
                                case '1':
                                    // 预览功能是不可用的，所以就不显示了
                                    preview.setVisibility(View.GONE);
                                    break;
                                case '2':// 选择添加
                                    v1.setVisibility(View.VISIBLE);
                                    v2.setVisibility(View.GONE);
                                    biaoshi = 21;
                                    tv.setTextColor(0xffffffff);
                                    break;
                                case '3':// 正在添加
                                    v1.setVisibility(View.GONE);
                                    v2.setVisibility(View.VISIBLE);
                                    tv.setTextColor(0xffbbccdf);
                                    biaoshi = 31;
                                    break;
                                case '5':// 可以添加

                                    v1.setVisibility(View.VISIBLE);
                                    v2.setVisibility(View.GONE);
                                    biaoshi = 22;
                                    tv.setTextColor(0xffffffff);

                                    break;
                            }
                        }
                    }
                }

                // 文件没有预览图，如果文件权限不满足的话，则不显示
                else {
                    // Without MetaV, the preview button stays only when permission bit 0x10 is
                    // set.
                    if ((info.getPermission() & 0x10) == 0) {
                        preview.setVisibility(View.GONE);
                    }
                }
                /**
                 * 文件预览
                 */
                preview.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View arg0) {
                        // The state read here is the one set when the popup opened. States 0, 11,
                        // 22 and unknown values call browseFile; 12 calls browseAddImage; 31 does
                        // nothing and leaves the popup open.
                        switch (biaoshi) {
                            case 0:
                                ServiceContainer.getInstance().getDMVController(FileListActivity.this).browseFile(info, handler);
                                popupWindow.dismiss();
                                break;
                            case 11:// 可以在系统内置应用上打开
                                ServiceContainer.getInstance().getDMVController(FileListActivity.this).browseFile(info, handler);
                                popupWindow.dismiss();
                                break;
                            case 12:// 选择添加图片
                                ServiceContainer.getInstance().getDMVController(FileListActivity.this).browseAddImage(info,handler);
                                popupWindow.dismiss();
                                break;
                            case 21:
                            {
                                // The popup stays open here. MSG_ADD_FILE turns the button into a
                                // spinner now, and MSG_ADD_COMPLETE or MSG_ADD_ERROR updates it when the add ends.
                                Message msg = new Message();
                                msg.arg1 = MSG_ADD_FILE;
                                FileListActivity.this.handler.sendMessage(msg);
                                ServiceContainer.getInstance().getDMVController(FileListActivity.this).browseAddFile(info,handler);

                                break;
                            }
                            case 22:// 添加预览
                                ServiceContainer.getInstance().getDMVController(FileListActivity.this).browseFile(info, handler);
                                popupWindow.dismiss();
                                break;

                            case 31:// 正在预览
                                // 不做任何处理
                                break;
                            default:
                                // 在系统内置的应用上打开
                                ServiceContainer.getInstance().getDMVController(FileListActivity.this).browseFile(info, handler);
                                popupWindow.dismiss();
                                break;
                        }

                    }
                });
            } else {
                // Below SDK level 14 there is no preview button, and no preview listener is
                // attached.
                preview.setVisibility(View.GONE);
            }

            // Each listener captures this opening's FileInfo and replaces the one set for the
            // previous item on the same reused view.
            download.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    ServiceContainer.getInstance().getDMVController(FileListActivity.this).downloadFile(info, handler);
                    popupWindow.dismiss();
                }
            });

            rename.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    renameFile(info);
                    popupWindow.dismiss();
                }
            });
            // Follows the same logic as the long-click share: a background preview add for MetaV
            // '2' on non-image files without layout, then a share-link request in every case.
            share.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    // 当文件可以分享时，判断其是否具有预览图以及其预览图的状态，决定是否需要将其放到预览目录中去
                    if (info.getMetaV() != null)// 表示具有预览图
                    {
                        Integer temNum = Constants.FILE_EXT_MAPPING.get(info.getSrcExtension().toLowerCase());
                        if (temNum != null) {
                            // 如果temNum的值为4，则说明为图片
                            if (temNum == 4 || temNum == 7 || temNum == 14||temNum==17||temNum==20) {// 可以在系统内置应用上打开
                            // 所以不需要放在另一个文件夹
                            } else {
                                if (!info.getHasLayout()) {
                                    char c = info.getMetaV().charAt(0);
                                    switch (c) {
                                        case '1':

                                            break;
                                        case '2':
                                            // 将文件加入到我的预览
                                            new Thread(new Runnable() {

                                                public void run() {
                                                    ServiceContainer.getInstance().getDMVController(FileListActivity.this).browseShareAddFile(info, handler);
                                                }
                                            }).start();

                                            break;
                                        case '3':
                                            break;
                                        case '5':
                                            break;
                                    }
                                }

                            }
                        }
                    }
                    ServiceContainer.getInstance().getDMVController(FileListActivity.this).getShareUrl(info.getDocId(), handler);
                    popupWindow.dismiss();
                }
            });
            if ((info.getPermission() & 0x1) == 0) {
                delete.setVisibility(View.GONE);
            }

            delete.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    deleteFile(info);
                    popupWindow.dismiss();
                }
            });
            // The clear button exists only for folders.
            clear.setVisibility(View.GONE);

        } else {
            String mingcheng1 = ServiceContainer.getInstance().getAppStateService().getDLDirId(this);
            String mingcheng2 = ServiceContainer.getInstance().getAppStateService().getPublicDirId(this);
            String mingcheng3 = ServiceContainer.getInstance().getAppStateService().getReceivedDirId(this);
            String mingcheng = ServiceContainer.getInstance().getAppStateService().getSyncDirId(this);
            // Folders hide share, preview and download. The listeners from a previous file stay
            // attached to these hidden views.
            share.setVisibility(View.GONE);
            preview.setVisibility(View.GONE);
            download.setVisibility(View.GONE);

            final FolderInfo info = (FolderInfo) obj;

            // 代表为下载，回收站目录，公共目录或者mobile devices via surdoc，则不能进行更改和删除操作
            if (info.getDirId().equals(mingcheng) || info.getDirId().equals(mingcheng2) || info.getDirId().equals(mingcheng3)
                    || info.getDirId().equals(mingcheng1) || info.getDirName().equals("Mobile Devices via SurDoc")) {
                // Same forced permission as the long-click path, and it changes the adapter's
                // object. Here value 8 hides rename and delete but keeps clear, because bit 0x8 is
                // set.
                info.setPermission((byte) 8);
            }
            if ((info.getPermission() & 0x2) == 0) {
                rename.setVisibility(View.GONE);
            }
            rename.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    renameFolder(info);
                    popupWindow.dismiss();
                }
            });

            // Clear is shown only for folders with bit 0x8, the same bit that empties the
            // long-press menu.
            if ((info.getPermission() & 0x8) == 0) {
                clear.setVisibility(View.GONE);
            }
            clear.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    cleanupFolder(info);
                    popupWindow.dismiss();
                }
            });
            if ((info.getPermission() & 0x1) == 0) {
                delete.setVisibility(View.GONE);
            }
            delete.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    deleteFolder(info);
                    popupWindow.dismiss();
                }
            });
        }

    }

    /**
     * Builds one ACTION_SEND intent per installed text handler outside this app, plus an in-app
     * copy-link option, and shows them in a chooser. Only the first document in shareInfo is used.
     */
    public void showShareDialog(ShareInfo shareInfo) {
        Intent i = new Intent();
        i.setAction(android.content.Intent.ACTION_SEND);

        i.putExtra(android.content.Intent.EXTRA_TEXT,
                getText(R.string.dmv_share_content_prefix) + " " + shareInfo.getDocs().get(0).get("docName") + " " + shareInfo.getDocs().get(0).get("docUrlLong"));
        i.putExtra(android.content.Intent.EXTRA_TITLE, shareInfo.getDocs().get(0).get("docName"));
        i.setType("text/plain");
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(i, 0);
        // When no activity handles text/plain, no chooser is shown.
        if (!resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            for (ResolveInfo resolveInfo : resInfo) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                // Activities from this app's own package are skipped, so the app never offers
                // itself as a share target.
                if (!activityInfo.packageName.equals(getPackageName())) {
                    Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    targetedShareIntent.setPackage(activityInfo.packageName);
                    targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                            getText(R.string.dmv_share_content_prefix) + " " + shareInfo.getDocs().get(0).get("docName") + " " + shareInfo.getDocs().get(0).get("docUrlLong"));
                    targetedShareIntent.putExtra(android.content.Intent.EXTRA_TITLE, shareInfo.getDocs().get(0).get("docName"));
                    targetedShareIntent.setType("text/plain");

                    targetedShareIntents.add(targetedShareIntent);
                }
            }
            // The copy-link intent is always appended last, so the list has at least one entry
            // when the chooser is built.
            Intent copyLinkIntent = new Intent(FileListActivity.this, CopyShareLinkActivity.class);
            copyLinkIntent.putExtra("share_link", shareInfo.getDocs().get(0).get("docUrlLong"));
            targetedShareIntents.add(copyLinkIntent);

            // The first entry becomes the chooser's main intent and the rest go in as
            // EXTRA_INITIAL_INTENTS. Example: two handlers plus copy-link gives one main intent
            // and two extras; with no outside handler, copy-link alone becomes the main intent.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), this.getText(R.string.dmv_share_action_to_select));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
            startActivity(chooserIntent);
        }
    }

    /**
     * The sort dialog currently shown. It is assigned from builder.show(), which runs before the
     * user can pick a radio button, so the change listener can dismiss it.
     */
    AlertDialog aDialog;

    public void sortBy() {
        Builder builder = new AlertDialog.Builder(this);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final LinearLayout radioLayout = (LinearLayout)
                layoutInflater.inflate(R.layout.sort_by_dialog, null);

        builder.setView(radioLayout);
        builder.setTitle(R.string.sort_by_title);
        builder.setIcon(android.R.drawable.ic_menu_sort_by_size);
        builder.setInverseBackgroundForced(true);
        RadioGroup radioGroup = ((RadioGroup) radioLayout.findViewById(R.id.radioGroup1));
        // The radio button matching the current sort type is checked before the change listener is
        // attached, so this pre-selection does not trigger a reload.
        if (sort != null) {
            if (sort.getType() == Sort.SortType.TITLE) {
                radioGroup.check(R.id.dmv_sort_by_radio_title);
            }
            if (sort.getType() == Sort.SortType.MODIFY_TIME) {
                radioGroup.check(R.id.dmv_sort_by_radio_last_modified);
            }
            if (sort.getType() == Sort.SortType.PAGES) {
                radioGroup.check(R.id.dmv_sort_by_radio_pages);
            }
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Any other checked id leaves the sort unchanged but still reloads the list and
                // closes the dialog.
                if (checkedId == R.id.dmv_sort_by_radio_pages) {
                    sort.setType(Sort.SortType.PAGES);
                } else if (checkedId == R.id.dmv_sort_by_radio_last_modified) {
                    sort.setType(Sort.SortType.MODIFY_TIME);
                } else if (checkedId == R.id.dmv_sort_by_radio_title) {
                    sort.setType(Sort.SortType.TITLE);
                }
                // The sort change takes effect at once: MSG_FETCHED_FILES reloads the list from local
                // data with the new sort, then the dialog closes. There is no OK step.
                Message msg = new Message();
                msg.arg1 = DMVController.MSG_FETCHED_FILES;
                handler.sendMessage(msg);
                aDialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        });
        aDialog = builder.show();

    }
}
