/*
 * Shows a welcome screen, and when the user closes it or presses back, loads settings and then
 * opens the file list. gotoMainScreen sends a SettingsRequest, and the listener callbacks post
 * dialog work to the handler. On a result, the settings are persisted and FileListActivity opens
 * at the root folder. On an error, the exception is kept and shown in the error dialog. The fields
 * pd, control, exception and alert carry state between the callbacks and the dialog methods.
 */
package com.jd.surdoc.signup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.jd.surdoc.BaseActivity;
import com.jd.surdoc.R;
import com.jd.surdoc.dmv.beans.FolderInfo;
import com.jd.surdoc.dmv.beans.SettingInfo;
import com.jd.surdoc.dmv.ui.FileListActivity;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.DefaultHttpConfig;
import com.jd.surdoc.services.http.HttpRequest;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.IHttpListener;
import com.jd.surdoc.services.http.RequestControl;
import com.jd.surdoc.settings.services.SettingsParameters;
import com.jd.surdoc.settings.services.SettingsRequest;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.ProgressDialog;

/**
 * Showing dmv intro page
 * 
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * Constants for Dialog usage
     */
    private final static int DIALOG_PROGRESS = 1000001;
    /**
     * Kept one above DIALOG_PROGRESS so the two managed dialog ids never collide.
     */
    private final static int DIALOG_ERROR = DIALOG_PROGRESS + 1;
    ProgressDialog pd;
    RequestControl control;
    /**
     * Created along with the activity, so runnables posted from request callbacks run on the
     * thread that built the activity.
     */
    Handler handler = new Handler();
    SurdocException exception;
    private AlertDialog alert;

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setNavigationMode(8);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.icon_72);
        setContentView(R.layout.welcome_view);
        ServiceContainer.getInstance().getAppStateService().setStaySignIn(this, true);

        Button gotoMain = (Button) findViewById(R.id.welcome_close);
        gotoMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoMainScreen();
            }
        });
    }

    /**
     * Each call sends a fresh request; the close button and the back key both lead here, so
     * repeated presses can start more than one request.
     */
    final void gotoMainScreen() {
        HttpRequest req = new SettingsRequest(ServiceContainer.getInstance().getAppStateService().getServerName(
                WelcomeActivity.this), new SettingsParameters(WelcomeActivity.this));

        IHttpListener requestListener = new IHttpListener() {

            @Override
            public void onRequestComplete() {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Finish only while the progress dialog is up; if onPrepareDialog has
                        // removed it to show an error, the activity stays open.
                        if (pd.isShowing()) {
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onRequestError(Exception e) {
                if (e instanceof SurdocException) {
                    exception = (SurdocException) e;
                } else {
                    // Failures that are not SurdocException become code 0, so the dialog can still
                    // look up a name and a message.
                    exception = new SurdocException(0);
                }
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        showDialog(DIALOG_ERROR);

                    }
                });

            }

            @Override
            public void onRequestCancelled() {
            }

            @Override
            public void onRequestGetControl(RequestControl control) {
                // Kept so that cancelling the progress dialog can cancel this request.
                WelcomeActivity.this.control = control;
            }

            @Override
            public void onRequestResult(HttpResult result) {
                ((SettingInfo) result).persistent(WelcomeActivity.this);

                Intent intent = new Intent(WelcomeActivity.this, FileListActivity.class);
                FolderInfo fi = new FolderInfo();
                fi.setDirId(((SettingInfo) result).getRootDirID());
                fi.setTmodifyTime(((SettingInfo) result).getRootDirModifyTime());
                fi.setAllParentid("1");
                fi.setDirNameId(R.string.dmv_root_folder_name);
                intent.putExtra("BUNDLE_KEY_FOLDER", fi);
                intent.putExtra("BUNDLE_KEY_FIRST_PAGE", true);
                intent.putExtra("fromWelcome", true);
                // If a FileListActivity is already in the task, the activities above it are
                // closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onRequestStart() {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // pd is null until the first progress dialog is built, and the check keeps
                        // a second start from showing it twice.
                        if (pd == null || !pd.isShowing()) {
                            showDialog(DIALOG_PROGRESS);
                        }
                    }
                });
            }

            @Override
            public void onRequestUpdateProgress(int progress) {

            }
        };

        ServiceContainer.getInstance().getHttpHandler(
                new DefaultHttpConfig()).doRequest(req, requestListener);

    }

    /*
     * (non-Javadoc)
     * @see
     * android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        if (id == DIALOG_PROGRESS) {
            // pd is assigned only here, so the listener's pd checks see a dialog only after the
            // first showDialog.
            pd = new ProgressDialog(this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setMessage(getString(R.string.login_signing));
            pd.setCanceledOnTouchOutside(false);
            // Cancelling the dialog, for example with the back key, cancels the request once
            // onRequestGetControl has delivered its control.
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (control != null) {
                        control.cancel();
                    }
                }
            });
            dialog = pd;
        } else if (id == DIALOG_ERROR) {
            // Build error dialog
            if (exception == null) {
                exception = new SurdocException(0);
            }
            // The title and message are resource ids taken from the exception; the message is set
            // again in onPrepareDialog each time the dialog is shown.
            alert = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.ErrorDialog))
                    .setTitle(exception.getErrorName())
                    .setMessage(exception.getErrorMsgId())
                    .setPositiveButton(R.string.Close, null)
                    .create();
            alert.setIcon(R.drawable.ic_dialog_alert);
            dialog = alert;
        } else {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /*
     * (non-Javadoc)
     * @see
     * android.app.Activity#onKeyDown(int,
     * android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not leave the screen directly; it starts the same settings load as the close
        // button and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gotoMainScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * (non-Javadoc)
     * @see
     * android.app.Activity#onPrepareDialog(int,
     * android.app.Dialog)
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        if (id == DIALOG_PROGRESS) {
            // Removing the error dialog makes the next error rebuild it in onCreateDialog from the
            // newest exception.
            removeDialog(DIALOG_ERROR);
        } else if (id == DIALOG_ERROR) {

            // Managed dialogs are reused, so the message is refreshed here from the current
            // exception; the login_wrong_other text covers a null exception.
            String message = exception == null ? getString(R.string.login_wrong_other) : getString(exception
                    .getErrorMsgId());
            // Drops the progress dialog so that it is dismissed and built again on the next
            // request.
            removeDialog(DIALOG_PROGRESS);
            alert.setMessage(message);
        }
        super.onPrepareDialog(id, dialog);
    }
}
