/*
 * Shows a feedback form and submits it. onCreate builds the form, and when the account name is
 * already an e-mail address it fills in the reply field and hides it. The send button checks the
 * subject, then the reply address, then the message, and shows an error dialog for the first one
 * that fails. If all pass, send posts a FeedbackRequest through the shared HTTP handler. Its
 * callbacks show a wait dialog, close the screen on a result, or show the error dialog. The
 * exception field carries the current error to onCreateDialog and onPrepareDialog.
 */
package com.jd.surdoc.feedback;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.jd.util.StringUtil;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.ProgressDialog;

public class FeedbackActivity extends BaseActivity {

	private AlertDialog alert;
	private static final int DIALOG_WAIT = 1;
	private static final int DIALOG_ERROR = 2;

	private ProgressDialog pd;
	/**
	 * Holds the error shown by DIALOG_ERROR; each showDialog(DIALOG_ERROR) call here sets it
	 * first.
	 */
	SurdocException exception;

	/**
	 * The wait dialog's cancel listener cancels the request through this only when it is non-null.
	 */
	RequestControl control;
	/**
	 * Created as an activity field, so the runnables posted here run on the thread that built the
	 * activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			int id = msg.arg1;
		}

	};

	/**
	 * onRequestStart and onRequestError post their dialog work to handler, while onRequestComplete
	 * and onRequestResult call removeDialog and finish directly.
	 */
	final void send(FeedbackParameters params) {

		FeedbackRequest request = new FeedbackRequest(ServiceContainer
				.getInstance().getAppStateService().getServerName(this), params);
		IHttpListener l = new IHttpListener() {

			@Override
			public void onRequestCancelled() {

			}

			@Override
			public void onRequestComplete() {
				removeDialog(DIALOG_WAIT);

			}

			@Override
			public void onRequestError(final Exception exception2) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// If the activity is already closing when the error arrives, no dialog is
						// shown.
						if (isFinishing()) {
							return;
						}
						// Any other exception is wrapped in SurdocException(0), so the dialog code
						// always has a SurdocException to read.
						exception = exception2 instanceof SurdocException ? (SurdocException) exception2
								: new SurdocException(0);
						showDialog(DIALOG_ERROR);
					}
				});
			}

			@Override
			public void onRequestGetControl(RequestControl requestControl) {

			}

			@Override
			public void onRequestResult(HttpResult result) {
				removeDialog(DIALOG_WAIT);
				// The wait dialog is removed before finish, so a successful send closes the screen
				// without leaving the dialog attached.
				finish();

			}

			@Override
			public void onRequestStart() {

				handler.post(new Runnable() {
					@Override
					public void run() {
						showDialog(DIALOG_WAIT);
					}
				});

			}

			@Override
			public void onRequestUpdateProgress(int bytes) {

			}
		};

		ServiceContainer.getInstance().getHttpHandler(
				new DefaultHttpConfig()).doRequest(request, l);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setNavigationMode(8);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setLogo(R.drawable.icon_72);
		getSupportActionBar().setTitle("  "
				+ this.getString(R.string.settings_send_feedback));

		setContentView(R.layout.feedback_view);

		final EditText subject = (EditText) findViewById(R.id.feedback_subject);
		final EditText reply = (EditText) findViewById(R.id.feedback_reply);
		final TextView replyTitle = (TextView) findViewById(R.id.tv_feedback_reply);
		String userName = ServiceContainer.getInstance()
				.getAppStateService().getUserAccount(this);
		// The account is already an e-mail address, so the reply field is not needed
		if(StringUtil.isEmail(userName)){
			// Because the text is still set, the reply check in the send handler passes even
			// though the field is hidden.
			reply.setText(userName);
			replyTitle.setVisibility(View.GONE);
			reply.setVisibility(View.GONE);
		}
		final EditText msgEditText = (EditText) findViewById(R.id.feedback_content);

		final Button button = (Button) findViewById(R.id.feedback_button_send);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final FeedbackParameters feedbackParameters = new FeedbackParameters(
						FeedbackActivity.this);
				feedbackParameters.setSubject(subject.getText().toString());

				// Only the reply address is trimmed, so a subject or message made only of spaces
				// is not equal to "" and passes the checks below.
				String replyEmail = reply.getText().toString().trim();
				feedbackParameters.setReplyEmail(replyEmail);

				feedbackParameters.setMessage(msgEditText.getText().toString());

				if (feedbackParameters.getSubject().equals("")) {
					exception = new SurdocException(R.string.default_error_name,
							R.string.error_message_require_subject);
					showDialog(DIALOG_ERROR);

				} else if (feedbackParameters.getReplyEmail().equals("")
						|| !StringUtil.isEmail(feedbackParameters
								.getReplyEmail())) {
					exception = new SurdocException(R.string.default_error_name,
							R.string.error_message_require_reply);
					showDialog(DIALOG_ERROR);

				} else if (feedbackParameters.getMessage().equals("")) {
					exception = new SurdocException(R.string.default_error_name,
							R.string.error_message_require_message);
					showDialog(DIALOG_ERROR);

				} else {
					send(feedbackParameters);

				}

			}
		});

		final Button cancelBtn = (Button) findViewById(R.id.feedback_button_canel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				FeedbackActivity.this.finish();
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// showDialog builds each dialog once here and reuses it afterwards. removeDialog discards
		// it, so the next showDialog builds it again.
		switch (id) {
		case DIALOG_WAIT: {
			pd = new ProgressDialog(this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage(this.getString(R.string.please_wait));

			pd.setCanceledOnTouchOutside(false);
			// Cancelling the spinner, for example with the back key, tries to stop the request in
			// progress.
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
		}
		case DIALOG_ERROR: {
			// With no stored exception, the message falls back to login_wrong_other.
			String msg = exception == null ? getString(R.string.login_wrong_other) : getString(exception.getErrorMsgId());
			alert = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.ErrorDialog))
			.setTitle(exception.getErrorName())
			.setMessage(msg)
			.setPositiveButton(R.string.Close, null)
			.create();
			alert.setIcon(R.drawable.ic_dialog_alert);
			dialog = alert;
			break;
		}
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
		// The action bar's home (up) button closes the screen.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Showing either dialog removes the other, so the spinner and the error box are never both
		// on screen.
		if (id == DIALOG_WAIT) {
			removeDialog(DIALOG_ERROR);
		} else if (id == DIALOG_ERROR) {
			String msg = exception == null ? getString(R.string.login_wrong_other) : getString(exception.getErrorMsgId());
			removeDialog(DIALOG_WAIT);
			// A reused error dialog gets its message refreshed from the current exception; its
			// title keeps the value set when it was created.
			alert.setMessage(msg);
		}
		super.onPrepareDialog(id, dialog);
	}

}
