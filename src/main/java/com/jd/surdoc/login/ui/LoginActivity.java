/*
 * Sign-in screen that checks the typed credentials, sends a LoginRequest, stores the reply in app
 * state, then fetches settings before opening the root folder list. The two requests run in
 * sequence: LoginListener handles the login reply and calls gotoMainScreen, whose own listener
 * saves the SettingInfo and starts FileListActivity. Shared fields carry state between clicks,
 * listeners and the managed dialogs. exception must be set before showDialog(DIALOG_ERROR), and lp
 * must be set before the login reply is read. An intent carrying "surdocEmail" starts an automatic
 * sign-in from onCreate.
 */
package com.jd.surdoc.login.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.surdoc.BaseActivity;
import com.jd.surdoc.R;
import com.jd.surdoc.dmv.beans.FolderInfo;
import com.jd.surdoc.dmv.beans.SettingInfo;
import com.jd.surdoc.dmv.ui.FileListActivity;
import com.jd.surdoc.login.LoginParameters;
import com.jd.surdoc.login.LoginRequest;
import com.jd.surdoc.login.LoginResult;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.DefaultHttpConfig;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.IHttpListener;
import com.jd.surdoc.services.http.RequestControl;
import com.jd.surdoc.settings.services.SettingsParameters;
import com.jd.surdoc.settings.services.SettingsRequest;
import com.jd.surdoc.signup.QuickSignupActivity;
import com.jd.util.StringUtil;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.ProgressDialog;

public class LoginActivity extends BaseActivity {
    
    /**
     * Managed dialog ids. onCreateDialog builds each dialog once, and onPrepareDialog updates it
     * on every showDialog call.
     */
    private static final int DIALOG_PROGRESS = 1000001;
    
    private static final int DIALOG_ERROR = 1000002;
    
    private EditText password;
    
    private TextView forgotPwd;
    
    private Button signInBtn;
    
    private Button signUpBtn;
    
    private EditText username;
    
    /**
     * Created for DIALOG_PROGRESS, so it is null until that dialog is first shown; this is why the
     * settings listener checks for null before calling isShowing.
     */
    ProgressDialog pd;
    
    /**
     * Parameters of the sign-in in flight. LoginListener reads the account and password from here
     * when the reply arrives, so this must be set before the request is sent.
     */
    LoginParameters lp;
    
    private AlertDialog errordia;
    
    /**
     * The error shown by the next DIALOG_ERROR; its headline and message ids fill that dialog.
     */
    SurdocException exception;
    
    private LoginListener listener;
    
    /**
     * Handle for the request in progress, handed over by either listener; cancelling the progress
     * dialog cancels the request through it.
     */
    RequestControl control;
    
    /**
     * Main-thread handler created in onCreate; listener callbacks post through it to show or
     * remove dialogs.
     */
    Handler handler;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child that returns result code 1 closes this screen too; the request code is not
        // checked.
        if(resultCode == 1) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_box_2);
        
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        
        int w = getWindowManager().getDefaultDisplay().getWidth();
        ImageView image = (ImageView) findViewById(R.id.iv_login_box_bottom);
        // The bottom image spans the screen width with height w*213/480 and is pinned to the
        // parent's bottom; a 480-pixel screen gives 480 by 213. This local lp hides the lp field
        // only inside onCreate.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, (w * 213) / 480);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        image.setLayoutParams(lp);
        
        username = (EditText) findViewById(R.id.login_username);
        password = (EditText) findViewById(R.id.login_password);
        
        signInBtn = (Button) findViewById(R.id.login_signin);
        signUpBtn = (Button) findViewById(R.id.login_signup);
        forgotPwd = (TextView) findViewById(R.id.login_forgot);
        
        signInBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                doSignIn();
            }
        });
        
        signUpBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                doSignUp();
            }
        });
        
        forgotPwd.setText(Html.fromHtml("<u>" + getString(R.string.login_forgort_pw) + "</u>"));
        forgotPwd.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                doForgotPwd();
            }
        });
        
        listener = new LoginListener(this);
        handler = new Handler();
        // The returned service is discarded here.
        ServiceContainer.getInstance().getDeviceSpreadService(getApplicationContext());
        // the home grid's cloud space hands on the stored account
        String account = getIntent().getStringExtra("surdocEmail");
        // Automatic sign-in skips the field checks in doSignIn; a missing "surdocPassword" extra
        // leaves the password null.
        if(account != null) {
            LoginParameters stored = new LoginParameters();
            stored.setAccount(account);
            stored.setApwd(getIntent().getStringExtra("surdocPassword"));
            doAutoSignIn(stored);
        }
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Touching outside does not dismiss the spinner, but cancelling it, for example with Back,
        // cancels the current request once a control has been received.
        if(id == DIALOG_PROGRESS) {
            pd = new ProgressDialog(this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setMessage(getString(R.string.login_signing));
            pd.setCanceledOnTouchOutside(false);
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(control != null) {
                        control.cancel();
                    }
                }
            });
            dialog = pd;
        } else if(id == DIALOG_ERROR) {
            // With no error set, a generic code-0 SurdocException supplies the title and message,
            // so the builder has an exception to read.
            if(exception == null) {
                exception = new SurdocException(0);
            }
            errordia = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.ErrorDialog))
                .setTitle(exception.getErrorName())
                .setMessage(exception.getErrorMsgId())
                .setPositiveButton(R.string.Close, null)
                .create();
            errordia.setIcon(R.drawable.ic_dialog_alert);
            
            dialog = errordia;
        }
        else {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Back moves the whole task to the background while this activity stays alive; handled
            // stays true for this key.
            moveTaskToBack(true);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Showing either dialog removes the other, so the spinner and an error are not up
        // together. removeDialog also drops the stored instance, so that dialog is rebuilt the
        // next time it is shown.
        if(id == DIALOG_PROGRESS) {
            removeDialog(DIALOG_ERROR);
        } else if(id == DIALOG_ERROR) {
            // onCreateDialog runs once per stored instance, so the title and message are refreshed
            // here on each show. With no exception, the message falls back to a generic
            // wrong-login text and the title is left unchanged.
            String msg = exception == null ? getString(R.string.login_wrong_other)
                    : getString(exception.getErrorMsgId());
            removeDialog(DIALOG_PROGRESS);
            if(exception != null) {
                errordia.setTitle(exception.getErrorName());
            }
            errordia.setMessage(msg);
        }
        super.onPrepareDialog(id, dialog);
    }
    
    /**
     * Second step after a successful login. It requests settings from the server name that
     * LoginListener has just stored, so it must run after setServerName. On a result it saves the
     * settings and opens the root folder; on an error it shows the error dialog.
     */
    final void gotoMainScreen() {
        SettingsParameters sp = new SettingsParameters(this);
        SettingsRequest sreq = new SettingsRequest(ServiceContainer
                .getInstance().getAppStateService().getServerName(this), sp);
        ServiceContainer
                .getInstance()
                .getHttpHandler(new DefaultHttpConfig())
                .doRequest(sreq, new IHttpListener() {
                    
                    @Override
                    public void onRequestStart() {
                        handler.post(new Runnable(){
                            
                            @Override
                            public void run() {
                                // The spinner may already be up from the login request, and pd is
                                // null if the dialog was never created, so it is shown only when
                                // it is not visible.
                                if(pd == null || !pd.isShowing()) {
                                    showDialog(DIALOG_PROGRESS);
                                }
                            }
                        });
                    }
                    
                    @Override
                    public void onRequestComplete() {
                        handler.post(new Runnable(){
                            
                            @Override
                            public void run() {
                                if(pd.isShowing()) {
                                    removeDialog(DIALOG_PROGRESS);
                                }
                            }
                        });
                    }
                    
                    @Override
                    public void onRequestGetControl(RequestControl control) {
                        LoginActivity.this.control = control;
                    }
                    
                    @Override
                    public void onRequestUpdateProgress(int progress) {
                        
                    }
                    
                    @Override
                    public void onRequestCancelled() {
                        
                    }
                    
                    @Override
                    public void onRequestError(Exception e) {
                        // Here exception is set on the callback's thread before the post, whereas
                        // LoginListener sets it inside the posted runnable.
                        if(e instanceof SurdocException) {
                            exception = (SurdocException) e ;
                        } else {
                            exception = new SurdocException(0);
                        }
                        handler.post(new Runnable(){
                            
                            @Override
                            public void run() {
                                showDialog(DIALOG_ERROR);
                            }
                        });
                    }
                    
                    @Override
                    public void onRequestResult(HttpResult result) {
                        ((SettingInfo) result).persistent(LoginActivity.this);
                        // The result is used as a SettingInfo. It is saved first, then its root
                        // directory id and modify time describe the folder that FileListActivity
                        // opens first.
                        Intent intent = new Intent(LoginActivity.this, FileListActivity.class);
                        FolderInfo folder = new FolderInfo();
                        folder.setDirId(((SettingInfo) result).getRootDirID());
                        folder.setTmodifyTime(((SettingInfo) result).getRootDirModifyTime());
                        // The root's parent chain is the literal "1", and its name comes from a
                        // string resource rather than from the server.
                        folder.setAllParentid("1");
                        folder.setDirNameId(R.string.dmv_root_folder_name);
                        
                        intent.putExtra("BUNDLE_KEY_FOLDER", folder);
                        intent.putExtra("BUNDLE_KEY_FIRST_PAGE", true);
                        // CLEAR_TOP together with the finish() below leaves the file list without
                        // this login screen behind it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
    }
    
    /**
     * Static nested listener that holds an explicit reference to the activity. Its dialog work
     * goes through the activity's handler, while onRequestResult works directly and then chains
     * into gotoMainScreen.
     */
    static class LoginListener implements IHttpListener{
        
        final LoginActivity activity;
        
        LoginListener(LoginActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void onRequestStart() {
            activity.handler.post(new Runnable(){
                
                @Override
                public void run() {
                    activity.showDialog(DIALOG_PROGRESS);
                }
            });
        }

        @Override
        public void onRequestComplete() {
            
        }

        @Override
        public void onRequestGetControl(RequestControl control) {
            activity.control = control;
        }

        @Override
        public void onRequestUpdateProgress(int progress) {
            
        }

        @Override
        public void onRequestCancelled() {
            
        }

        @Override
        public void onRequestError(final Exception e) {
            activity.handler.post(new Runnable(){
                
                @Override
                public void run() {
                    // Choosing the exception and calling showDialog in the same runnable means
                    // onPrepareDialog sees the exception that was just set.
                    if(e instanceof SurdocException) {
                        activity.exception = (SurdocException) e ;
                    } else {
                        activity.exception = new SurdocException(0);
                    }
                    activity.showDialog(DIALOG_ERROR);
                }
            });
            
        }

        @Override
        public void onRequestResult(HttpResult result) {
            // Stores the account and plain password from lp, the server names and the private key,
            // then marks stay-signed-in and logs the login. All of this runs before
            // gotoMainScreen, which reads the server name back.
            LoginResult lresult = (LoginResult) result;
            ServiceContainer.getInstance().getAppStateService().setUserAccount(activity, activity.lp.getAccount());
            ServiceContainer.getInstance().getAppStateService().setPassword(activity, activity.lp.getApwd());
            ServiceContainer.getInstance().getAppStateService().setServerName(activity, lresult.getServername());
            ServiceContainer.getInstance().getAppStateService().setSvgServerName(activity, lresult.getSvgservername());
            ServiceContainer.getInstance().getAppStateService().setWebServerName(activity, lresult.getWebservername());
            ServiceContainer.getInstance().getAppStateService().setPrivateKey(activity, lresult.getPrivatekey());
            
            ServiceContainer.getInstance().getAppStateService().setStaySignIn(activity, true);
            ServiceContainer.getInstance().getDeviceSpreadService(activity.getApplicationContext()).doLoginAnalysis(activity);
            activity.gotoMainScreen();
        }
        
    }
    
    protected void doAutoSignIn(LoginParameters lp) {
        LoginRequest loginRequest = new LoginRequest(lp, this);
        // Kept so that LoginListener can store these credentials once the reply arrives.
        this.lp = lp;
        ServiceContainer.getInstance().getHttpHandler(new DefaultHttpConfig()).doRequest(loginRequest, listener);
    }
    
    protected void doSignIn() {
        lp = new LoginParameters();
        lp.setAccount(username.getText().toString().trim());
        lp.setApwd(password.getText().toString());
        
        // Checks run in order and show only the first failure: an empty account, an account that
        // is neither a phone number nor an email, then an empty password. For example, "abc" with
        // any password fails the second check. The account is trimmed but the password is not, so
        // a password made only of spaces passes.
        if(lp.getAccount().equals("")) {
            exception = new SurdocException(R.string.error_message_invalid_email_headline, R.string.error_message_require_email_text);
            showDialog(DIALOG_ERROR);
        } else if(!StringUtil.isPhoneNumber(lp.getAccount()) && !StringUtil.isEmail(lp.getAccount())) {
            exception = new SurdocException(R.string.error_message_invalid_email_headline, R.string.error_message_invalid_email_text);
            showDialog(DIALOG_ERROR);
        } else if(lp.getApwd().equals("")) {
            exception = new SurdocException(R.string.error_message_invalid_pwd_headline, R.string.error_message_require_pwd_text);
            showDialog(DIALOG_ERROR);
        } else {
            LoginRequest loginRequest = new LoginRequest(lp, this);
            ServiceContainer.getInstance().getHttpHandler(new DefaultHttpConfig()).doRequest(loginRequest, listener);
        }
    }
    
    protected void doSignUp() {
        Intent intent = new Intent(this, QuickSignupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Sign-up is started for a result, but this activity finishes right after starting it.
        startActivityForResult(intent, 0);
        finish();
    }
    
    protected void doForgotPwd() {
        // Opens the password-reset web page in whichever app handles the VIEW action.
        Intent intent = new Intent();        
        intent.setAction("android.intent.action.VIEW");    
        Uri content_url = Uri.parse("https://client.docs-portal.example/forgetpwd");   
        intent.setData(content_url);  
        startActivity(intent);
    }
}
