/*
 * Shows the screen where a user replaces the stored password with a chosen one and adds a security
 * question and answer. onCreate shows the account and current password. The send button then
 * checks the fields in a fixed order and stops at the first failure with an error dialog. When all
 * checks pass, send posts a SetPwdRequest through the shared HTTP handler. Its listener shows a
 * wait dialog on start, stores the new password and sets the password flag on success, and shows
 * the error dialog on failure. The exception field carries the error from validation or the
 * listener into showErrorDialog.
 */
package com.jd.surdoc.changepwd;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.jd.surdoc.BaseActivity;
import com.jd.surdoc.R;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.DefaultHttpConfig;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.IHttpListener;
import com.jd.surdoc.services.http.RequestControl;
import com.jd.util.NotificationUtil;
import com.jd.util.StringUtil;
import com.jd.util.SurdocLog;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.ProgressDialog;

public class SetPwdActivity extends BaseActivity {

    public static final String TAG = "SetPwdActivity";

	/**
	 * Cancelled from the wait dialog's cancel listener, but only when it is not null.
	 */
	RequestControl control;
	/**
	 * Holds the error that showErrorDialog reports; each caller sets it just before showing the
	 * dialog.
	 */
	SurdocException          exception;

    EditText                 newPwd;

    /**
     * handle ui event,show dialog or hide dialog
     */
    Handler          handler = new Handler() {
                                         @Override
                                         public void handleMessage(Message msg) {
                                             super.handleMessage(msg);
                                             msg.arg1 = msg.arg1;
                                         }
                                     };

    /**
     * Id of the wait dialog built in onCreateDialog and shown or removed through the activity's
     * managed-dialog calls.
     */
    public static final int  DIALOG_WAIT = 1;
    /**
     * Stays null until onCreateDialog first builds the wait dialog.
     */
    private ProgressDialog   pd;

    /**
     * Clears the wait dialog first so the alert is not stacked over a spinner, then titles and
     * words the alert from the exception's error name and message id.
     */
    protected void showErrorDialog() {

        // Removes the wait dialog only when it has been built and is on screen.
        if (pd != null && pd.isShowing()) {
            removeDialog(DIALOG_WAIT);
        }

        // Falls back to SurdocException(0) so the dialog always has a title and message to show.
        if (exception == null) {
            exception = new SurdocException(0);
        }

        // The ErrorDialog style is applied through a ContextThemeWrapper; Close has no listener,
        // so it only dismisses the alert.
        AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
                R.style.ErrorDialog));
        dialog.setTitle(exception.getErrorName());
        dialog.setIcon(R.drawable.ic_dialog_alert);
        dialog.setMessage(exception.getErrorMsgId());
        dialog.setPositiveButton(R.string.Close, null);
        dialog.show();
    }

    /**
     * Reads the new-password field when the request is sent, so later edits to the field do not
     * change what gets stored. The request goes to the server name held by the app state service,
     * and the listener below reacts to each stage.
     */
    final void send(SetPwdParameters p) {

        final String sentPwd = newPwd.getText().toString();
        ServiceContainer.getInstance().getHttpHandler(new DefaultHttpConfig())
                .doRequest(
                        new SetPwdRequest(ServiceContainer.getInstance()
                                .getAppStateService().getServerName(this), p),
                        new IHttpListener() {

                            public void onRequestCancelled() {
                            }

                            public void onRequestComplete() {
                                // Removes the wait dialog when the request completes;
                                // onRequestResult removes it as well.
                                removeDialog(DIALOG_WAIT);
                            }

                            public void onRequestError(final Exception e) {
                                // A SurdocException keeps its own title and message, and its
                                // message text is resolved with getText for the log. Any other
                                // exception becomes SurdocException(0), and its raw message is
                                // logged under TAG.
                                if (e instanceof SurdocException) {
                                    exception = (SurdocException) e;
                                    SurdocLog.e(
                                            "",
                                            SetPwdActivity.this.getText(
                                                    ((SurdocException) e)
                                                            .getErrorMsgId())
                                                    .toString());
                                } else {
                                    exception = new SurdocException(0);
                                    SurdocLog.e(TAG, e.getMessage());

                                }

                                // Dialogs must be shown on the UI thread, so showErrorDialog is
                                // run through runOnUiThread.
                                SetPwdActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        showErrorDialog();
                                    }
                                });

                            }

                            public void onRequestGetControl(RequestControl c) {
                            }

                            public void onRequestResult(HttpResult result) {
                                SetPwdActivity.this.removeDialog(DIALOG_WAIT);
                                // Cancels notification 9999 before the outcome is checked, so it
                                // is cleared whether or not the change succeeded.
                                NotificationUtil.cancelNotification(SetPwdActivity.this,9999);
                                // A null or false success value counts as failure. Then nothing is
                                // stored, no dialog is shown and the screen stays open.
                                if (((ChangePwdResult) result).getSuccess() != null
                                        && ((ChangePwdResult) result)
                                                .getSuccess()) {

                                    // The stored password and flag change only after the server
                                    // accepts the change. The value saved is what the
                                    // new-password field held when the request was sent.
                                    ServiceContainer
                                            .getInstance()
                                            .getAppStateService()
                                            .setPassword(SetPwdActivity.this,
                                                    sentPwd);
                                    // Sets the password flag to true only after the password
                                    // itself has been stored.
                                    ServiceContainer
                                    .getInstance()
                                    .getAppStateService()
                                    .setPwdFlag(
                                    		SetPwdActivity.this,true);
                                	// Closes the screen once both values are saved.
                                	finish();
                                }

                            }

                            public void onRequestStart() {
                                // The handler was created with the activity, so the post runs
                                // showDialog on that thread's looper rather than on the listener's
                                // thread.
                                handler.post(new Runnable() {
                                    public void run() {
                                        showDialog(DIALOG_WAIT);
                                    }
                                });
                            }

                            public void onRequestUpdateProgress(int progress) {

                            }

                        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setNavigationMode(8);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(R.string.settings_set_password);
        getSupportActionBar().setLogo(R.drawable.icon_72);

        setContentView(R.layout.set_pwd);

        TextView userText = (TextView) findViewById(R.id.set_pwd_text_account);

        String userName = ServiceContainer.getInstance().getAppStateService()
                .getUserAccount(this);

        // Html.fromHtml renders the <B> tags, so the account name appears in bold after the
        // headline text.
        userText.setText(Html.fromHtml(new StringBuilder(
				getString(R.string.set_pwd_headline2)).append(" <B>")
				.append(userName).append("</B>").toString()));

        TextView pwdText = (TextView) findViewById(R.id.set_pwd_text_temp_password);

        // Final because the click listener reuses it as the old password after it is shown in bold
        // here.
        final String password = ServiceContainer.getInstance().getAppStateService()
                .getPassword(this);
        pwdText.setText(Html.fromHtml(new StringBuilder(
				getString(R.string.set_pwd_headline3)).append(" <B>")
				.append(password).append("</B>").toString()));

        // newPwd is a field because send reads it; the other inputs are locals captured by the
        // click listener.
        newPwd = (EditText) findViewById(R.id.set_pwd_new);
        final EditText confirmPwd = (EditText) findViewById(R.id.set_pwd_confirm);
        final EditText question = (EditText) findViewById(R.id.set_pwd_question);
        final EditText answer = (EditText) findViewById(R.id.set_pwd_answer);

        Button sendButton = (Button) findViewById(R.id.set_pwd_button_send);

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The checks run in order: empty new password, StringUtil.isPassword,
                // StringUtil.isValiadPassword, length, empty confirmation, mismatch, empty
                // question, empty answer. The first one that fails sets exception, shows the
                // dialog and returns.
                if (newPwd.getText().toString().equals("")) {
                    exception = new SurdocException(
                            R.string.error_message_invalid_pwd_headline,
                            R.string.error_message_new_pwd_require);
                    showErrorDialog();
                    return;

                } else if (!StringUtil.isPassword(newPwd.getText().toString())) {

                    exception = new SurdocException(
                            R.string.error_message_invalid_pwd_headline,
                            R.string.error_message_invalid_pwd_text1);
                    showErrorDialog();
                    return;

                } else if (!StringUtil.isValiadPassword(newPwd.getText()
                        .toString())) {

                    exception = new SurdocException(
                            R.string.error_message_invalid_pwd_headline,
                            R.string.error_message_invalid_pwd_text2);
                    showErrorDialog();
                    return;

                } else if (newPwd.getText().toString().length() < 8
                        || newPwd.getText().toString().length() > 64) {

                    // Lengths 8 to 64 inclusive pass. A 7-character or 65-character password that
                    // got through both StringUtil checks stops here.
                    exception = new SurdocException(
                            R.string.error_message_invalid_pwd_headline,
                            R.string.error_message_invalid_pwd_text);
                    showErrorDialog();
                    return;

                } else if (confirmPwd.getText().toString().equals("")) {
                    exception = new SurdocException(
                            R.string.error_message_invalid_pwd_headline,
                            R.string.error_message_confirm_pwd_require);
                    showErrorDialog();
                    return;

                } else if (!confirmPwd.getText().toString()
                        .equals(newPwd.getText().toString())) {
                    // String.equals compares exactly, so a difference in case or a trailing space
                    // counts as a mismatch.
                    exception = new SurdocException(
                            R.string.error_message_pwd_mismath_headline,
                            R.string.error_message_pwd_mismath_text);
                    showErrorDialog();
                    return;

                } else if (question.getText().toString().equals("")) {

                    exception = new SurdocException(
                            R.string.error_message_headline_invalid_question,
                            R.string.error_message_require_question);
                    showErrorDialog();
                    return;

                } else if (answer.getText().toString().equals("")) {
                    exception = new SurdocException(
                            R.string.error_message_headline_invalid_answer,
                            R.string.error_message_require_answer);
                    showErrorDialog();
                    return;
                } else {
                    // Reached only when every check passes. The old password is the stored one
                    // read in onCreate, and newpwd2 carries the confirmation text.
                    SetPwdParameters p = new SetPwdParameters(
                            SetPwdActivity.this);
                    p.setOldpwd(password);
                    p.setNewpwd2(confirmPwd.getText().toString());
                    p.setNewpwd(newPwd.getText().toString());
                    p.setQuestion(question.getText().toString());
                    p.setAnswer(answer.getText().toString());
                    send(p);
                }

            }

        });
        
        
        // Closes the screen without sending or storing anything.
        Button cancelButton = (Button) findViewById(R.id.set_pwd_button_canel);

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	finish();
            }

        });

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // DIALOG_WAIT builds the spinner; any other id is handed to the superclass.
        switch (id) {
        case DIALOG_WAIT:
            pd = new ProgressDialog(this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setMessage(getString(R.string.please_wait));
            // Touching outside does not dismiss it; only a cancel such as the back key fires the
            // listener below.
            pd.setCanceledOnTouchOutside(false);
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    if (control != null) {
                        control.cancel();
                    }
                }
            });
            dialog = pd;
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
        // The up button closes the screen just like Cancel, and the call still goes on to the
        // superclass.
        case android.R.id.home:
            finish();
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

}
