/*
 * Checks the typed address, makes a random eight-character password and sends a SignupRequest
 * through the HTTP handler from ServiceContainer. Every UI change inside the listener is posted to
 * handler, and the progress dialog pd is made in onRequestStart, then dismissed either by
 * showError or on success. On success the account, password, server names and private key are
 * stored in AppStateService before WelcomeActivity starts and this screen finishes.
 */
package com.jd.surdoc.signup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.jd.surdoc.BaseActivity;
import com.jd.surdoc.R;
import com.jd.surdoc.login.LoginResult;
import com.jd.surdoc.login.ui.LoginActivity;
import com.jd.surdoc.services.AppStateService;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.DefaultHttpConfig;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.IHttpListener;
import com.jd.util.StringUtil;

import java.util.UUID;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.ProgressDialog;

/**
 * Signs up with an email alone: the account gets a temporary password, which the user replaces
 * later in SetPwdActivity (the set-password notification), and goes on to WelcomeActivity.
 */
public class QuickSignupActivity extends BaseActivity {

	EditText email;
	ProgressDialog pd;
	/**
	 * Created along with the activity, so it posts onto the main thread's looper; the request
	 * listener uses it for every UI change.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quick_signup);
		ServiceContainer.getInstance().getAppStateService().destroyFirstStart(this);
		ServiceContainer.getInstance().getDeviceSpreadService(getApplicationContext());
		email = (EditText) findViewById(R.id.signup_email);
		findViewById(R.id.quick_signup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSignUp();
			}
		});
		findViewById(R.id.signup_user_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(QuickSignupActivity.this, LoginActivity.class));
				// Finishing takes this screen off the back stack, so going back from login does
				// not return here.
				finish();
			}
		});
	}

	final void doSignUp() {
		final String account = email.getText().toString().trim();
		// An empty address and a malformed one get different messages under the same headline.
		if (account.equals("")) {
			showError(new SurdocException(R.string.error_message_invalid_email_headline, R.string.error_message_require_email_text));
			return;
		} else if (!StringUtil.isEmail(account)) {
			showError(new SurdocException(R.string.error_message_invalid_email_headline, R.string.error_message_invalid_email_text));
			return;
		}
		// The first eight characters of a UUID string are hex digits, e.g. "3f2a9c1e"; the same
		// value fills both password fields so they always match.
		final String password = UUID.randomUUID().toString().substring(0, 8);
		SignupParameters sp = new SignupParameters();
		sp.setName(account.substring(0, account.indexOf('@')));
		sp.setRegemail(account);
		sp.setRegpassword(password);
		sp.setRegpassword2(password);
		ServiceContainer.getInstance().getHttpHandler(new DefaultHttpConfig()).doRequest(new SignupRequest(sp),
				new IHttpListener.DefaultHttpListener() {

					@Override
					public void onRequestStart() {
						handler.post(new Runnable() {
							public void run() {
								pd = new ProgressDialog(QuickSignupActivity.this);
								pd.setMessage(getString(R.string.please_wait));
								pd.show();
							}
						});
					}

					@Override
					public void onRequestError(final Exception e) {
						handler.post(new Runnable() {
							public void run() {
								// Any exception that is not a SurdocException is shown as
								// SurdocException(0).
								showError(e instanceof SurdocException ? (SurdocException) e : new SurdocException(0));
							}
						});
					}

					@Override
					public void onRequestResult(HttpResult result) {
						// The signup answer is read as a LoginResult, which carries the server
						// names and the private key stored below.
						LoginResult lresult = (LoginResult) result;
						AppStateService state = ServiceContainer.getInstance().getAppStateService();
						state.setUserAccount(QuickSignupActivity.this, account);
						state.setPassword(QuickSignupActivity.this, password);
						state.setServerName(QuickSignupActivity.this, lresult.getServername());
						state.setSvgServerName(QuickSignupActivity.this, lresult.getSvgservername());
						state.setWebServerName(QuickSignupActivity.this, lresult.getWebservername());
						state.setPrivateKey(QuickSignupActivity.this, lresult.getPrivatekey());
						state.setPwdFlag(QuickSignupActivity.this, false);
						ServiceContainer.getInstance().getDeviceSpreadService(getApplicationContext()).doAnalysis("1");
						handler.post(new Runnable() {
							public void run() {
								// Posts run in order on the same handler, so when onRequestStart
								// posted first, pd is already set here.
								pd.dismiss();
								startActivity(new Intent(QuickSignupActivity.this, WelcomeActivity.class));
								finish();
							}
						});
					}
				});
	}

	final void showError(SurdocException exception) {
		// pd is still null when validation fails before any request was sent.
		if (pd != null) {
			pd.dismiss();
		}
		// Wrapping this activity in a ContextThemeWrapper gives the dialog the ErrorDialog style;
		// the Close button with a null listener only dismisses it.
		new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.ErrorDialog)).setTitle(exception.getErrorName())
				.setIcon(R.drawable.ic_dialog_alert).setMessage(exception.getErrorMsgId())
				.setPositiveButton(R.string.Close, null).show();
	}
}
