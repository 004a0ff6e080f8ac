/*
 * A screen for changing the user's password. The send button checks the old, new and confirm
 * fields in a fixed order. The first failed check is stored in the exception field and shown by
 * showErrorDialog. When every check passes, send posts a ChangePwdRequest. A wait dialog stays up
 * while the request runs. On success the new password is saved in the app state and the screen
 * closes; on an error the shared exception field is filled and shown the same way.
 */
package com.jd.surdoc.changepwd;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.view.MenuItem;
import com.jd.surdoc.BaseActivity;
import com.jd.surdoc.R;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.DefaultHttpConfig;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.IHttpListener;
import com.jd.surdoc.services.http.RequestControl;
import com.jd.util.StringUtil;
import com.jd.util.SurdocLog;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.ProgressDialog;

public class ChangePwdActivity extends BaseActivity {
	/**
	 * Dialog id passed to showDialog and removeDialog; onCreateDialog builds the spinner dialog
	 * for it.
	 */
	final public static int DIALOG_WAIT = 1;
	public static final String TAG = "ChangePwdActivity";

	EditText newPwd;

	/**
	 * The wait dialog's cancel listener cancels the running request through this, when it is set.
	 */
	RequestControl control;

	/**
	 * The error last produced by validation or by the request; showErrorDialog reads it and falls
	 * back to code 0 when it is null.
	 */
	SurdocException exception;

	/**
	 * Created with the activity, so runnables posted from onRequestStart run on that thread;
	 * handleMessage has no cases.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {

			}
		}
	};

	/**
	 * Kept so showErrorDialog can tell whether the wait dialog is still showing.
	 */
	private ProgressDialog pd;

	final void send(ChangePwdParameters param) {

		// The new password is captured when the request is sent. The value stored on success is
		// therefore the one that was sent, even if the field is edited while the request runs.
		final String sentPwd = newPwd.getText().toString();
		ServiceContainer.getInstance().getHttpHandler(new DefaultHttpConfig()).doRequest(
				new ChangePwdRequest(ServiceContainer.getInstance().getAppStateService().getServerName(this), param),
				new IHttpListener() {

			@Override
			public void onRequestCancelled() {

			}

			@Override
			public void onRequestComplete() {
				removeDialog(DIALOG_WAIT);
			}

			@Override
			public void onRequestError(Exception exception) {
				// Errors other than SurdocException are replaced by a generic SurdocException(0),
				// so showErrorDialog always has an error id to show.
				if (exception instanceof SurdocException) {
					ChangePwdActivity.this.exception = (SurdocException) exception;
					SurdocLog.e("", getText(((SurdocException) exception).getErrorMsgId()).toString());
				} else {
					ChangePwdActivity.this.exception = new SurdocException(0);

					SurdocLog.e(ChangePwdActivity.TAG, exception.getMessage());
				}
				// Posted with runOnUiThread, so the dialog is built on the UI thread whichever
				// thread delivers the callback.
				runOnUiThread(new Runnable() {

					public void run() {

						showErrorDialog();

					}
				});
			}

			@Override
			public void onRequestGetControl(RequestControl control) {

			}

			@Override
			public void onRequestResult(HttpResult result) {
				removeDialog(DIALOG_WAIT);

				// Boolean.TRUE.equals treats a null success flag as failure. In that case the
				// dialog is removed and the screen stays open without a message.
				if (Boolean.TRUE.equals(((ChangePwdResult) result).getSuccess())) {
					
					// Updating the stored password means a later old-password check on this screen
					// compares against the new value.
					ServiceContainer.getInstance().getAppStateService().setPassword(ChangePwdActivity.this, sentPwd);
					
					ChangePwdActivity.this.finish();
				}
			}

			@Override
			public void onRequestStart() {
				handler.post(new Runnable() {

					public void run() {
						showDialog(DIALOG_WAIT);
					}
				});
			}

			@Override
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
		getSupportActionBar().setTitle(R.string.settings_password);
        getSupportActionBar().setLogo(R.drawable.icon_72);

		setContentView(R.layout.change_pwd);

		final EditText oldPwd = (EditText) findViewById(R.id.change_pwd_old);
		newPwd = (EditText) findViewById(R.id.change_pwd_new);
		final EditText confirmPwd = (EditText) findViewById(R.id.change_pwd_confirm);

		Button go = (Button) findViewById(R.id.change_pwd_button_send);
		// Checks run in order, and only the first failure is reported. Example: with a correct old
		// password and a 7-character new password that passes both StringUtil checks, the length
		// check fails and the confirm field is never examined.
		go.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (oldPwd.getText().toString().equals("")) {
					exception = new SurdocException(R.string.error_message_invalid_pwd_headline, R.string.error_message_old_pwd_require);
					showErrorDialog();

				} else if (!oldPwd.getText().toString().equals(ServiceContainer.getInstance().getAppStateService().getPassword(ChangePwdActivity.this))) {
					exception = new SurdocException(R.string.error_message_old_pwd_incorrect_headline, R.string.error_message_old_pwd_incorrect_text);
					showErrorDialog();

				} else if (newPwd.getText().toString().equals("")) {
					exception = new SurdocException(R.string.error_message_invalid_pwd_headline, R.string.error_message_new_pwd_require);
					showErrorDialog();
				}

				else if (!StringUtil.isPassword(newPwd.getText().toString())) {
					exception = new SurdocException(R.string.error_message_invalid_pwd_headline, R.string.error_message_invalid_pwd_text1);
					showErrorDialog();
				}

				else if (!StringUtil.isValiadPassword(newPwd.getText().toString())) {
					exception = new SurdocException(R.string.error_message_invalid_pwd_headline, R.string.error_message_invalid_pwd_text2);
					showErrorDialog();

				}

				// 密码长度为8-64个字符
				else if (newPwd.getText().toString().length() < 8 || newPwd.getText().toString().length() > 64) {
					exception = new SurdocException(R.string.error_message_invalid_pwd_headline, R.string.error_message_invalid_pwd_text);
					showErrorDialog();

				}

				else if (confirmPwd.getText().toString().equals("")) {
					exception = new SurdocException(R.string.error_message_invalid_pwd_headline, R.string.error_message_confirm_pwd_require);
					showErrorDialog();

				}

				else if (!confirmPwd.getText().toString().equals(newPwd.getText().toString())) {
					exception = new SurdocException(R.string.error_message_pwd_mismath_headline, R.string.error_message_pwd_mismath_text);
					showErrorDialog();

				} else {
					// The confirm value is sent as newpwd2 next to newpwd; the checks above
					// already made sure they match.
					ChangePwdParameters param = new ChangePwdParameters(ChangePwdActivity.this);
					param.setOldpwd(oldPwd.getText().toString());
					param.setNewpwd2(confirmPwd.getText().toString());
					param.setNewpwd(newPwd.getText().toString());

					send(param);
				}

			}
		});

		Button canel = (Button) findViewById(R.id.change_pwd_button_canel);
		canel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				ChangePwdActivity.this.finish();
			}
		});

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_WAIT:
			// With managed dialogs, this runs on the first showDialog after each removeDialog, so
			// a fresh spinner is built for each request.
			pd = new ProgressDialog(this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage(getString(R.string.please_wait));
			// Touching outside does not dismiss the dialog; cancelling it, for example with Back,
			// triggers the listener below.
			pd.setCanceledOnTouchOutside(false);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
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
		// The action-bar home button closes the screen, the same as the cancel button.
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

	protected void showErrorDialog() {
		// The wait dialog is removed first, so the error alert does not appear on top of a
		// spinner.
		if (pd != null && pd.isShowing()) {
			removeDialog(DIALOG_WAIT);
		}

		if (exception == null) {
			exception = new SurdocException(0);
		}

		// The alert uses the ErrorDialog style, takes its title from the error name and its
		// message from the error's message id, and has only a Close button.
		AlertDialog.Builder moreDialog = new AlertDialog.Builder(new ContextThemeWrapper(ChangePwdActivity.this, R.style.ErrorDialog));
		moreDialog.setTitle(exception.getErrorName());
		moreDialog.setIcon(R.drawable.ic_dialog_alert);
		moreDialog.setMessage(exception.getErrorMsgId());
		moreDialog.setPositiveButton(R.string.Close, null);
		moreDialog.show();
	}

}
