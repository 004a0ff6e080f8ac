/*
 * Lets the user browse local storage, mark files for upload in a shared upload controller, then
 * watch upload progress; it also uploads files shared in through the launching intent. Two layouts
 * are inflated once and swapped with setContentView, and viewMode records which one is showing, so
 * views found by id depend on that order. A Handler on the main looper receives the controller's
 * messages and refreshes only the widgets of the current view. Each opened folder starts a new
 * instance of this activity, with the path and remote folder passed as intent extras.
 */
package com.jd.surdoc.dmv.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.jd.surdoc.BaseActivity;
import com.jd.surdoc.R;
import com.jd.surdoc.dmv.beans.FolderInfo;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.sync.SyncFileConfig;
import com.jd.surdoc.upload.UploadFileController;
import com.jd.util.Environment;
import com.jd.util.SurdocLog;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.holoeverywhere.app.AlertDialog;

public class LocalFileListActivity extends BaseActivity {

    /**
     * Dialog ids for showDialog and onCreateDialog; they only need to differ from each other.
     */
    private static final int DIALOG_CANCEL = 10000;
    private static final int DIALOG_WARNNING = 20000;
    private static final int DIALOG_NOSPACE = 30000;
    /**
     * Created in onCreate and given to both list adapters and to the upload controller, so
     * controller messages arrive here.
     */
    private Handler handler;

    /**
     * Absolute path of the folder being listed; null means no storage was found, and the root
     * separator "/" means several storages exist and the list shows their roots.
     */
    private String currentPath = null;

    private Button uploadBtn, cancelBtn;

    /**
     * Both layouts are inflated up front; buttons and lists are looked up only after their layout
     * is set as content.
     */
    private View uploadView, fileListView;

    private LocalFileListAdapter localFilesAdapter;

    LocalFileUploadListAdapter uploadAdapter;

    private MenuItem menuItemSelectAll;

    private MenuItem menuItemDisSelectAll;

    private ActionBar actionBar;

    /**
     * Raw list of File entries currently shown, after hidden-file filtering; select-all and
     * deselect-all walk this list.
     */
    private List filesList = new ArrayList<File>();

    ListView dmvListView;

    /**
     * Decides which handler messages are acted on and which menu items are shown.
     */
    int viewMode = VIEW_MODE_FILELIST;
    static int VIEW_MODE_FILELIST = 0;
    static int VIEW_MODE_UPLOAD = 1;

    UploadFileController uploadController;

    boolean showUploadList;

    boolean showShareUpload;
    
    String str_share_file;

    RelativeLayout rr_update_toast;
    
    /**
     * Removes every plain file in the current folder from the controller's selection, leaving
     * directories alone, then refreshes the upload count and redraws the list.
     */
    private void disSelectAllFiles() {
        for (File f : (List<File>) filesList) {
            if (f.isFile()) {
                uploadController.removeFile(f);
            }
        }
        updateUploadButton();
        localFilesAdapter.notifyDataSetChanged();
    }

    /**
     * Drops entries whose name starts with a dot and keeps the rest in order; a new list is
     * returned, so a fixed-size Arrays.asList input is never modified.
     */
    private List filterFiles(List<File> files) {
        List result = new ArrayList();
        for (File f : files) {
            if (!f.getName().startsWith("."))
                result.add(f);
        }
        return result;
    }

    /**
     * The handler runs on the main looper so that messages sent from other threads can touch
     * views, and it switches on msg.arg1.
     */
    private Handler generateHandler() {
        Handler customHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                SurdocLog.w("[LocalFileListActivity]", "[mainHandler]msg.arg1:" + msg.arg1);
                switch (msg.arg1) {
                    case 103:
                        // The upload button lives in the file-list layout, so this case is ignored
                        // in upload mode or while the activity is finishing.
                        if (viewMode == VIEW_MODE_FILELIST) {
                            if (!isFinishing()) {
                                updateUploadButton();
                            }
                        }
                        break;
                    case 106:
                        // The upload list and cancel button exist only after showUploadView, hence
                        // the viewMode check.
                        if (viewMode == VIEW_MODE_UPLOAD) {
                            if (!isFinishing()) {
                                uploadAdapter.notifyDataSetChanged();
                                updateCancelButton();
                            }
                        }
                        break;
                    case 4:
                        if (viewMode == VIEW_MODE_UPLOAD) {
                            if (!isFinishing()) {
                                SurdocLog.w("[LocalFileListActivity]", "[MESSAGE_TASK_COMPLETE]");
                                uploadAdapter.notifyDataSetChanged();
                                updateCancelButton();
                            }
                        }
                        break;
                    default:
                        break;
                }

            };
        };
        return customHandler;
    }

    /**
     * "/" serves as a marker path meaning the top level, where storage roots are listed instead of
     * a real directory.
     */
    private File getRootDirectory() {
        File rootDir = new File(File.separator);
        return rootDir;
    }

    /**
     * Returns null with a toast when no storage is found, which showFileBroswer turns into the
     * DIALOG_NOSPACE dialog. With a single storage, e.g. [/mnt/sdcard], it returns that path
     * directly; with two or more it returns "/" so the storage roots themselves are listed.
     */
    private String getRootPath() {
        File[] storageList = null;
        try {
            storageList = Environment.getExternalStorageList(this);

            SurdocLog.e("[LocalFileListActivity]", "[getRootPath]storageList:" + storageList);

            if (storageList != null) {
                SurdocLog.e("[LocalFileListActivity]", "[getRootPath]storageList.length:" + storageList.length);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            SurdocLog.e("[LocalFileListActivity]", "[getRootPath]getExternalStorageList failed:" + ex);
            // The fallback listing can itself return null, which the check below handles.
            storageList = Environment.getExternalStorageDirectory().listFiles();
        }

        if (storageList == null || storageList.length == 0) {
            Toast.makeText(this, R.string.your_device_has_no_sdcard, Toast.LENGTH_SHORT).show();
            Log.d("tagtag", "storageListtagtag");
            return null;
        }
        // Must be stored before showFileBroswer reads getExternalStorageList for the "/" case.
        localFilesAdapter.setExternalStorageList(Arrays.asList(storageList));
        if (storageList.length == 1) {
            SurdocLog.e("[LocalFileListActivity]", "[getRootPath]only Card is:" + storageList[0].toString());
            return storageList[0].toString();
        }
        return getRootDirectory().toString();
    }

    /**
     * True when the current folder holds at least one plain file; used to decide whether
     * select-all is offered.
     */
    private boolean isContainsFile() {
        for (File f : (List<File>) filesList) {
            if (f.isFile()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the number of files added; zero when the folder holds only subfolders, in which case
     * the caller leaves the menu as it is.
     */
    private int selectAllFiles() {
        int fileCount = 0;
        for (File f : (List<File>) filesList) {
            if (f.isFile()) {
                uploadController.addFile(f);
                fileCount++;
            }
        }
        updateUploadButton();
        localFilesAdapter.notifyDataSetChanged();
        return fileCount;
    }

    /**
     * Creates the adapter once; the list id exists only in the upload layout, so this must run
     * after setContentView(uploadView).
     */
    private void setUploadAdapter() {
        if (uploadAdapter == null) {
            ListView uploadList = (ListView) findViewById(R.id.local_upload_list_view);
            uploadAdapter = new LocalFileUploadListAdapter(this, handler);
            uploadList.setAdapter(uploadAdapter);
        }

    }

    /**
     * At "/" the stored storage roots are shown; otherwise the directory is listed, and an
     * unreadable directory (listFiles returns null) gives an empty list. A null path opens the
     * no-storage dialog instead.
     */
    private void showFileBroswer() {
        SurdocLog.w("[LocalFileListActivity]", "[updateAdapterDate]currentPath:" + currentPath);
        if (currentPath != null) {
            if (currentPath.equals(getRootDirectory().toString())) {
                filesList = localFilesAdapter.getExternalStorageList();
            } else {
                File[] listedFiles = new File(currentPath).listFiles();
                filesList = listedFiles != null ? Arrays.asList(listedFiles) : new ArrayList<File>();
            }
            filesList = filterFiles(filesList);
            localFilesAdapter.setFilesData(filesList);
            localFilesAdapter.notifyDataSetChanged();
        } else {
            showDialog(DIALOG_NOSPACE);
        }
    }

    /**
     * The order matters: the content view is switched before cancelBtn is looked up, cancelBtn is
     * assigned before updateCancelButton, and viewMode becomes UPLOAD before notifyUi(106) so the
     * handler refreshes the new view. The menu items are null if the options menu has not been
     * created yet.
     */
    final void showUploadView() {
        setContentView(uploadView);
        if (menuItemDisSelectAll != null && menuItemSelectAll != null) {
            menuItemDisSelectAll.setVisible(false);
            menuItemSelectAll.setVisible(false);
        }
        cancelBtn = (Button) findViewById(R.id.local_dmv_cancel);
        cancelBtn.setText(R.string.cancel_upload);
        cancelBtn.setBackgroundColor(getResources().getColor(R.color.solid_dark_blue));
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(DIALOG_CANCEL);
            }
        });
        updateCancelButton();
        viewMode = VIEW_MODE_UPLOAD;
        actionBar.setDisplayHomeAsUpEnabled(true);
        setUploadAdapter();
        uploadController.notifyUi(106);
    }

    /**
     * Needs cancelBtn assigned by showUploadView; the button is shown only while the controller
     * reports an upload in progress.
     */
    final void updateCancelButton() {
        if (!uploadController.isUploading()) {
            cancelBtn.setVisibility(View.GONE);
        } else {
            cancelBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With 3 selected files the label becomes the upload text plus "(3)", the button turns dark
     * blue and is enabled; with 0 it shows the plain text, light blue, and is disabled.
     */
    final void updateUploadButton() {
        int count = uploadController.getUploadFiles().size();
        if (count != 0) {
            uploadBtn.setText(getString(R.string.upload) + "(" + count + ")");
            uploadBtn.setBackgroundColor(getResources().getColor(R.color.solid_dark_blue));
            uploadBtn.setEnabled(true);
        } else {
            uploadBtn.setText(getString(R.string.upload));
            uploadBtn.setBackgroundColor(getResources().getColor(R.color.solid_light_blue));
            uploadBtn.setEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fileListView = View.inflate(this, R.layout.local_dmv_list, null);
        uploadView = View.inflate(this, R.layout.local_dmv_upload, null);

        setContentView(fileListView);

        showShareUpload = getIntent().getBooleanExtra("BUNDLE_KEY_SHOW_SHARE_UPLOAD", false);

        // Selections are kept in the controller rather than in this activity, so every folder
        // screen reads its count from there.
        uploadController = ServiceContainer.getInstance().getUploadFileController(this);
        
        // Share mode has no local-folder or remote-folder extras, so the remote folder is left as
        // it is.
        if (!showShareUpload) {
            currentPath = getIntent().getStringExtra("BUNDLE_KEY_LOCAL_FOLDER");
            FolderInfo uploadFolder = (FolderInfo) getIntent().getSerializableExtra("BUNDLE_KEY_FOLDER");
            uploadController.setRemoteFolder(uploadFolder);
        }

        dmvListView = (ListView) findViewById(R.id.local_dmv_list_view);
        handler = generateHandler();
        localFilesAdapter = new LocalFileListAdapter(this, new ArrayList(), handler);
        dmvListView.setAdapter(localFilesAdapter);

        // No folder extra means the top level, which is resolved from the device storages; this
        // also runs in share mode.
        if (currentPath == null) {
            currentPath = getRootPath();
        }
        SurdocLog.w("[LocalFileListActivity]", "[onCreate]currentPath:" + currentPath);
        // Only directories react to a click here, each opening a new instance of this activity.
        dmvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                File file = (File) dmvListView.getItemAtPosition(position);
                if (file.isDirectory()) {
                    openFolder(file);
                }
            }
        });

        uploadBtn = (Button) findViewById(R.id.local_dmv_upload);
        // The upload view is shown before uploads start so that handler messages from uploadFiles
        // find the upload list in place.
        uploadBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showUploadView();
                uploadController.uploadFiles();
            }
        });

        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setLogo(R.drawable.icon_72);
        actionBar.setDisplayHomeAsUpEnabled(true);

        showUploadList = getIntent().getBooleanExtra("BUNDLE_KEY_SHOW_UPLOAD_LIST", false);
        uploadController.setHandler(handler);

        if (!showShareUpload) {
            // Opened only to watch progress: the upload view is shown at once and the controller
            // is asked to continue with the next file.
            if (showUploadList) {
                showUploadView();
                uploadController.uploadNext();
            } else {
                showFileBroswer();
                updateUploadButton();
                viewMode = VIEW_MODE_FILELIST;
            }
        } else {
            if (!getIntent().getBooleanExtra("isMultiple", false)) {
                str_share_file = getIntent().getStringExtra("str_share_path");
                ServiceContainer.getInstance().getUploadFileController(this)
                        .addFile(new File(URI.create(str_share_file)));
            } else {
                // For multiple shares, the first element of the extra is itself a list whose items
                // are turned into URIs through toString.
                ArrayList arr_share = getIntent().getParcelableArrayListExtra("str_share_path");
                ArrayList arr = (ArrayList) arr_share.get(0);
                Iterator iterator = arr.iterator();
                while (iterator.hasNext()) {
                    URI uri_a = URI.create(iterator.next().toString());
                    ServiceContainer.getInstance().getUploadFileController(this).addFile(new File(uri_a));
                }
            }

            showUploadView();
            // Shared files always go to a fixed remote path built from the upload folder name.
            uploadController.uploadShareFiles("Mobile Devices via SurDoc/" + SyncFileConfig.REMOTE_FOLDER_NAME_UPLOAD);
            // A banner names that destination; tapping it, pressing back or pressing Home hides
            // it.
            rr_update_toast = (RelativeLayout) findViewById(R.id.rr_update_toast);
            TextView tv_update_toast = (TextView) findViewById(R.id.tv_update_toast);
            tv_update_toast.setText(getString(R.string.dmv_share_location_alert) + " \"Mobile Devices via SurDoc/"
                    + SyncFileConfig.REMOTE_FOLDER_NAME_UPLOAD + "/\"");

            rr_update_toast.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    rr_update_toast.setVisibility(View.GONE);
                }
            });
            rr_update_toast.setVisibility(View.VISIBLE);
        }

    }

    /**
     * DIALOG_CANCEL asks before cancelling all uploads and then sends 106 so the list and cancel
     * button refresh; choosing No only dismisses. The other two dialogs close the activity when
     * Yes is chosen.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dlg = null;

        switch (id) {
            case DIALOG_CANCEL:
                dlg = new AlertDialog.Builder(this)
                        .setIcon(R.drawable.ic_menu_info_details)
                        .setTitle(getString(R.string.cancel_upload))
                        .setMessage(getString(R.string.cancel_ongoing_upload_ask))
                        .setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                SurdocLog.w("[LocalFileListActivity]", "[DIALOG_CANCEL][onClick]");
                                uploadController.cancelAllUploadFiles();
                                uploadController.notifyUi(106);
                            }
                        }).setNegativeButton(getString(R.string.No), null)
                        .create();
                break;
            // Shares the cancel dialog's text, but choosing Yes closes the activity instead of
            // cancelling uploads.
            case DIALOG_WARNNING:
                dlg = new AlertDialog.Builder(this)
                        .setIcon(R.drawable.ic_menu_info_details)
                        .setTitle(getString(R.string.cancel_upload))
                        .setMessage(getString(R.string.cancel_ongoing_upload_ask))
                        .setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                SurdocLog.w("[LocalFileListActivity]", "[DIALOG_CANCEL][onClick]");
                                finish();
                            }
                        })
                        .create();
                break;
            // Shown when no storage path could be resolved; choosing Yes closes the activity.
            case DIALOG_NOSPACE:
                dlg = new AlertDialog.Builder(this)
                        .setIcon(R.drawable.ic_menu_info_details)
                        .setTitle(getString(R.string.sdcard_problem_title))
                        .setMessage(getString(R.string.sdcard_problem))
                        .setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                SurdocLog.w("[LocalFileListActivity]", "[DIALOG_CANCEL][onClick]");
                                finish();
                            }
                        })
                        .create();
                break;
            default:
                dlg = super.onCreateDialog(id);
                break;
        }
        return dlg;
    }

    /**
     * Select-all is offered only in file-list mode when the folder holds a file; deselect-all
     * always starts hidden and appears only after a select-all that added files.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        SurdocLog.i("onCreateOptionsMenu", "onCreateOptionsMenu");

        getSupportMenuInflater().inflate(R.menu.local_dmv_menu, menu);

        menuItemSelectAll = menu.findItem(R.id.action_select_all);
        menuItemDisSelectAll = menu.findItem(R.id.action_disselect_all);

        menuItemDisSelectAll.setVisible(false);
        if (isContainsFile() && viewMode != VIEW_MODE_UPLOAD) {
            menuItemSelectAll.setVisible(true);
        } else {
            menuItemSelectAll.setVisible(false);
        }

        if (viewMode == VIEW_MODE_UPLOAD) {
            menuItemSelectAll.setVisible(false);
        }

        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Only the top-level instance (no local-folder extra) with a resolved path clears the
     * controller's waiting list, so closing a subfolder screen keeps the selection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentPath != null && getIntent().getStringExtra("BUNDLE_KEY_LOCAL_FOLDER") == null)
            uploadController.removeWaitUploadFileList();
    }

    /**
     * Hides the share banner, then lets the default back handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rr_update_toast != null) {
                rr_update_toast.setVisibility(View.GONE);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * In upload mode outside share mode, Home returns to FileListActivity with CLEAR_TOP and the
     * current remote folder; in share mode or file-list mode it simply finishes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SurdocLog.i("onOptionsItemSelected", "onOptionsItemSelected");

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            if (rr_update_toast != null) {
                rr_update_toast.setVisibility(View.GONE);
            }
            if (viewMode == VIEW_MODE_UPLOAD) {
                if (!showShareUpload) {
                    Intent intent = new Intent(this, FileListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("BUNDLE_KEY_FOLDER", uploadController.getRemoteFolder());
                    startActivity(intent);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else if (itemId == R.id.action_select_all) {
            // The menu swaps to deselect-all only when at least one file was added.
            if (selectAllFiles() > 0) {
                menuItemSelectAll.setVisible(false);
                menuItemDisSelectAll.setVisible(true);

            }
        } else if (itemId == R.id.action_disselect_all) {
            disSelectAllFiles();
            menuItemSelectAll.setVisible(true);
            menuItemDisSelectAll.setVisible(false);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * In share mode the activity finishes as soon as it is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (showShareUpload) {
            finish();
        }
    }

    /**
     * Each instance registers its own handler in onCreate, so the handler is registered again here
     * to take messages back, and the count is refreshed because selections may have changed on
     * another folder screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        uploadController.setHandler(handler);

        if (!showShareUpload) {
            if (!showUploadList) {
                updateUploadButton();
            }
        }
    }

    /**
     * At "/" the entries are storage roots, so their own path is used; otherwise the name is
     * appended, e.g. "/mnt/sdcard" and "DCIM" give "/mnt/sdcard/DCIM".
     */
    protected void openFolder(File folder) {
        Intent intent = new Intent(this, LocalFileListActivity.class);

        String fullPath = null;
        if (currentPath.equals(getRootDirectory().toString())) {
            fullPath = folder.getPath();
        } else {
            fullPath = currentPath + File.separator + folder.getName();
        }
        intent.putExtra("BUNDLE_KEY_LOCAL_FOLDER", fullPath);
        intent.putExtra("BUNDLE_KEY_FOLDER", uploadController.getRemoteFolder());
        startActivity(intent);
    }
}
