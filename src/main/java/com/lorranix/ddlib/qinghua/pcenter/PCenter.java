/*
 * Personal-center screen: it shows the selected branch library's name and logo, and binds a
 * library borrowing account to a phone number through a chain of HTTP requests. Each request goes
 * through HttpRequestTask with one of the Handler fields. The reply methods verifyBack,
 * registerBack and activeBack parse JSON from the shared response field. A positive verify or
 * register reply builds a new AccountInfo and calls requestCertLink. activeBack updates that same
 * object, saves it with UserDao and sets Common.userId. onStart must run before any of this,
 * because it fills unitId and user, and onResume reuses unitId.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.model.AccountInfo;
import com.lorranix.ddlib.qinghua.common.BitmapFileCache;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.dao.UserDao;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PCenter extends TrackedActivity {
	 
	Resources resources;
	private Button backButton;
	private LinearLayout pcenterLayout;
	private RelativeLayout unitChangeLayout;
	private RelativeLayout bgLayout;
	private RelativeLayout activeLayout;

	ImageView libImage;
	
	private TextView libNameText;
	String response;
	private RelativeLayout dqjyLayout;
	private RelativeLayout lsjyLayout;
	private RelativeLayout yylbLayout;
	private RelativeLayout wdscLayout;
	private RelativeLayout xxtzLayout;
	AccountInfo user;
	Dialog dialog;
	SharedPreferences uidPrefs = null;
	SharedPreferences pwdPrefs = null;

	/**
	 * Reused request-parameter list. requestCertLink clears it before filling it, so values from
	 * an earlier call never pile up.
	 */
	private ArrayList params = new ArrayList();
	/**
	 * phone, password and account must hold the form's values before login, verifyBack or
	 * registerBack read them, because those methods build requests and AccountInfo objects from
	 * them.
	 */
	String phone = "";

	String password = "";
	String account = "";

	TextView activeText;
	String unitId;
	private boolean loggedIn = false;
	UserDao userStore = null;

	/**
	 * Each Handler field is passed to HttpRequestTask for one kind of request and is built with
	 * this activity so it can call back into it.
	 */
	private Handler userHandler = new LoginCheckTask(this, this);
	private Handler bgHandler = new PCenterBitmapTask(this, this);

	private Map extraParams = null;

	private View.OnTouchListener touchListener = new PCenterMenuTouchListener(this);

	/**
	 * Holds 0 or 1. It is sent with the next verifyUser call, set by markEditPhone, and reset
	 * right after sending, so it covers only one request.
	 */
	int isEditPhone = 0;

	Handler verifyHandler = new PCenterAccountTask(this, this);

	Handler opacHandler = new PCenterBorrowTask(this, this);

	private Handler certHandler = new PCenterFavoriteTask(this, this);

	/**
	 * Posts the user id, unit id, last sent cert and device id taken from user. user must be
	 * non-null, which verifyBack and registerBack make sure of just before calling this.
	 */
	final void requestCertLink() {
		params.clear();
		params.add(new BasicNameValuePair("userid", StringUtils.toStringOrEmpty(Integer.valueOf(user.getUserId()))));
		params.add(new BasicNameValuePair("unitid", StringUtils.toStringOrEmpty(Integer.valueOf(user.getUnitId()))));
		params.add(new BasicNameValuePair("cert", user.getLastSendCert()));
		params.add(new BasicNameValuePair("mac", StringUtils
				.getDeviceId2(this)));
		new HttpRequestTask(certHandler).post(
				"http://library.example/app/certlink.json", params);
	}

	// Asks the server to verify the phone number; the edit flag is reset afterwards.
	void verifyUser(String phoneNumber, String uid) {
		// The whole request rides in the query string with a null body. unitId comes from onStart.
		new HttpRequestTask(verifyHandler).post(
				"http://library.example/app/verifiUser.json?phone=" + phoneNumber
						+ "&unitid=" + unitId + "&uid=" + uid
						+ "&isEditPhone=" + isEditPhone, null);
		isEditPhone = 0;
	}

	/**
	 * The new dialog replaces the one stored in the dialog field. activeBack and
	 * onAccountCheckFailed act on whichever dialog was stored there last.
	 */
	void showLogoutDialog() {
		dialog = new AlertDialog.Builder(this)
				.setTitle(resources.getString(R.string.sloginout))
				.setPositiveButton(resources.getString(R.string.submit),
						new PCenterLogoutClickListener(this))
				.setNegativeButton(resources.getString(R.string.cancle),
						new PCenterCancelListener(this)).create();
		dialog.show();
	}

	// Handles the reply to the verification request.
	void verifyBack() {
		try {
			// Any parse error, missing key or null response jumps to the catch below, which only
			// logs, so the user sees nothing in that case.
			JSONObject object = new JSONObject(response);
			String code = object.getString("authorityCode");
			String message = object.getString("authorityMessage");
			// The server sends the success flag as a string, so it is compared with "true" as text
			// rather than parsed as a boolean.
			if (code.equals("true")) {
				JSONObject userJson = object.getJSONObject("user");
				// This object is built in memory only and is not saved here, unlike registerBack.
				// Its ninth argument is "1" here and "0" in registerBack.
				user = new AccountInfo(StringUtils.toIntSafe(userJson.get("unitID")),
						StringUtils.toIntSafe(userJson.get("userID")),
						StringUtils.toStringOrEmpty(userJson.get("uid")),
						CryptoUtil.encrypt(password, Common.getKey()),
						StringUtils.toStringOrEmpty(userJson.get("userName")),
						StringUtils.toStringOrEmpty(userJson.get("lastSendCert")),
						StringUtils.cleanText(code), "", "1", phone);
				Toast.makeText(this, message + " \u5f00\u59cb\u6fc0\u6d3b...",
						Toast.LENGTH_SHORT).show();
				requestCertLink();
			} else if (message.indexOf("\u53f7\u7801\u4e0d\u5b58\u5728") >= 0) {
				String url = "http://library.example/app/opac.json?param="
						+ CryptoUtil.encrypt("uid=" + account + "&pw="
								+ password, Common.getKey())
						+ "&t=98&phone=" + phone + "&unitid=" + unitId;
				new HttpRequestTask(opacHandler).post(url, null);
			} else if (message.indexOf("\u662f\u5426\u66ff\u6362") >= 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(message);
				builder.setPositiveButton("\u66f4\u6539",
						new PCenterRetryDialogListener(this));
				builder.setNegativeButton("\u53d6\u6d88",
						new DismissDialogClickListener(this));
				builder.create().show();
			} else {
				Toast.makeText(this, "\u6ce8\u518c\u5f02\u5e38\uff1a" + message,
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.i("PCenter", "PCenter\u7684verifiBack\u51fa\u9519\u4e86\u3002\u3002\u3002");
		}
	}

	// Handles the reply to the registration request.
	void registerBack() {
		try {
			JSONObject object = new JSONObject(response);
			String code = object.getString("authorityCode");
			// Unlike verifyBack, the message is passed through cleanText before it is shown.
			String message = StringUtils.cleanText(object
					.getString("authorityMessage"));
			if (code.equals("true")) {
				JSONObject userJson = object.getJSONObject("user");
				user = new AccountInfo(StringUtils.toIntSafe(userJson.get("unitID")),
						StringUtils.toIntSafe(userJson.get("userID")),
						StringUtils.toStringOrEmpty(userJson.get("uid")),
						CryptoUtil.encrypt(password, Common.getKey()),
						StringUtils.toStringOrEmpty(userJson.get("userName")),
						StringUtils.toStringOrEmpty(userJson.get("lastSendCert")),
						StringUtils.cleanText(code), "", "0", phone);
				// On success the new user is saved at once, before the cert-link request runs.
				new UserDao(this).addOrUpdateUser(user);
				Toast.makeText(this, message + " \u5f00\u59cb\u6fc0\u6d3b...",
						Toast.LENGTH_SHORT).show();
				requestCertLink();
			} else {
				// On failure the menu label goes back to the not-activated text, and the message
				// appears centred in a dialog.
				activeText.setText(resources.getString(R.string.szhactivened));
				TextView view = new TextView(this);
				view.setText(message);
				view.setGravity(Gravity.CENTER);
				new AlertDialog.Builder(this).setTitle("\u6ce8\u518c\u5931\u8d25!")
						.setView(view)
						.setPositiveButton(resources.getString(R.string.submit),
								new PCenterDismissListener(this)).create().show();
			}
		} catch (Exception e) {
			Log.i("Pcenter", "registerBack\u51fa\u9519\u3002\u3002\u3002");
		}
	}

	// Handles the reply to the activation request and stores the result.
	void activeBack() {
		try {
			JSONObject object = new JSONObject(response);
			String code = object.getString("authorityCode");
			String message = object.getString("authorityMessage");
			// Updates the existing user in place instead of creating a new one, so user must
			// already be set, as verifyBack or registerBack do before requestCertLink.
			if (code.equals("true")) {
				JSONObject userJson = object.getJSONObject("user");
				user.setUnitId(StringUtils.toIntSafe(userJson.get("unitID")));
				user.setUserId(StringUtils.toIntSafe(userJson.get("userID")));
				user.setUid(StringUtils.toStringOrEmpty(userJson.get("uid")));
				user.setUserName(StringUtils.toStringOrEmpty(userJson.get("userName")));
				user.setLastSendCert(StringUtils.toStringOrEmpty(userJson.get("lastSendCert")));
				user.setAuthorityCode(code);
				user.setAuthCode(StringUtils.cleanText(object.getString("authCode")));
				// Marking the user as started matters because onStart looks the user up with
				// findStartedUser.
				user.setIsStarted("1");
				activeText.setText(resources.getString(R.string.szhactiveed));
				TextView view = new TextView(this);
				view.setText("\u60a8\u53ef\u4ee5\u4f7f\u7528\u6240\u6709\u529f\u80fd\u5566\uff01");
				view.setGravity(Gravity.CENTER);
				new AlertDialog.Builder(this).setTitle("\u64cd\u4f5c\u6210\u529f!")
						.setView(view)
						.setPositiveButton(resources.getString(R.string.submit),
								new PCenterNotifyListener(this)).create().show();
				// Closes the form or logout dialog still held in the dialog field once activation
				// succeeds.
				if (dialog != null) {
					dialog.dismiss();
				}
			} else {
				activeText.setText(resources.getString(R.string.szhactivened));
				// Setting the code to "false" makes loadActivity and onStart treat the account as
				// not logged in from now on.
				user.setAuthorityCode("false");
				TextView view = new TextView(this);
				view.setText(StringUtils.cleanText(message.toString()));
				view.setGravity(Gravity.CENTER);
				new AlertDialog.Builder(this).setTitle("\u6fc0\u6d3b\u5931\u8d25!")
						.setView(view)
						.setPositiveButton(resources.getString(R.string.submit),
								new PCenterCloseListener(this)).create().show();
			}
			// The user is saved and Common.userId updated on both success and failure.
			new UserDao(this).addOrUpdateUser(user);
			Common.userId = String.valueOf(user.getUserId());
		} catch (Exception e) {
			Log.i("PCenter", "activeDialog\u51fa\u9519\u3002\u3002\u3002");
		}
	}

	void markEditPhone() {
		isEditPhone = 1;
	}

	// Logged in, offers to log out; otherwise asks for the borrowing account, password and phone.
	void loadActivity() {
		// Uses the same rule as onStart: a user counts as logged in only when the authority code
		// equals "true".
		if (user != null && "true".equals(user.getAuthorityCode())) {
			showLogoutDialog();
			return;
		}
		// A fresh form is inflated on each call, and the login listener gets that view so it can
		// read the entered fields.
		View form = LayoutInflater.from(this).inflate(R.layout.pc_active, null);
		dialog = new AlertDialog.Builder(this)
				.setTitle(resources.getString(R.string.szhactivened))
				.setView(form)
				.setPositiveButton(resources.getString(R.string.submit),
						new PCenterLoginListener(this, form))
				.setNegativeButton(resources.getString(R.string.cancle),
						new PCenterCancelListener(this)).create();
		dialog.show();
	}

	// Checks the borrowing account as nav/Activation's login does; LoginCheckTask goes on with the phone.
	void login() {
		// The account and password are joined first and encrypted as one string. For example,
		// account "a" and password "b" give "uid=a&pw=b" before encryption. Request type 94 goes
		// to userHandler.
		String param = "uid=" + account + "&pw=" + password;
		new HttpRequestTask(userHandler).post(
				"http://library.example/app/opac.json?param="
						+ CryptoUtil.encrypt(param, Common.getKey())
						+ "&t=94&unitid=" + unitId, null);
	}

	// The account or password was refused: the form is shown again.
	void onAccountCheckFailed() {
		// Reshows the stored form, so loadActivity must have created it first; otherwise dialog is
		// null.
		dialog.show();
	}

	private View.OnClickListener clickListener = new PCenterBackClickListener(this);

	/**
	 * Binds the views. Every menu row shares touchListener, and the back button uses
	 * clickListener.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pcenter);

		resources = getResources();

		backButton = (Button) this.findViewById(R.id.pcenterback);
		backButton.setOnClickListener(clickListener);

		pcenterLayout = (LinearLayout) this.findViewById(R.id.pcenterID);

		unitChangeLayout = (RelativeLayout) this
				.findViewById(R.id.pc_unitChange);
		unitChangeLayout.setOnTouchListener(touchListener);
		bgLayout = (RelativeLayout) this.findViewById(R.id.pc_bg_t);
		bgLayout.setOnTouchListener(touchListener);
		activeLayout = (RelativeLayout) this.findViewById(R.id.pc_active);
		activeLayout.setOnTouchListener(touchListener);
		activeText = (TextView) this.findViewById(R.id.pc_tv_active);

		libNameText = (TextView) this.findViewById(R.id.pcenter_lib_name);
		libImage = (ImageView) this.findViewById(R.id.pcenter_lib_img);

		lsjyLayout = (RelativeLayout) this.findViewById(R.id.pc_lsjy);
		lsjyLayout.setOnTouchListener(touchListener);
		dqjyLayout = (RelativeLayout) this.findViewById(R.id.pc_dqjy);
		dqjyLayout.setOnTouchListener(touchListener);
		yylbLayout = (RelativeLayout) this.findViewById(R.id.pc_yylb);
		yylbLayout.setOnTouchListener(touchListener);
		wdscLayout = (RelativeLayout) this.findViewById(R.id.pc_wdsc);
		wdscLayout.setOnTouchListener(touchListener);
		xxtzLayout = (RelativeLayout) this.findViewById(R.id.pc_xxtz);
		xxtzLayout.setOnTouchListener(touchListener);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// 恢复选中的分馆
		SharedPreferences prefs = getSharedPreferences("KEY_UNITNAME",
				Context.MODE_PRIVATE);
		SharedPreferences logPrefs = getSharedPreferences("KEY_LOGOURL",
				Context.MODE_PRIVATE);
		// When nothing is stored, the name and logo URL fall back to the defaults in Common.
		String unitName = prefs.getString("KEY_UNITNAME", Common.libraryName);
		String logUrl = logPrefs.getString("KEY_LOGOURL", Common.logoUrl);
		// The logo URL is kept encrypted, so the Common.logoUrl default must also be in encrypted
		// form, because it goes through the same decrypt.
		logUrl = CryptoUtil.decrypt(logUrl, Common.getKey());
		libNameText.setText(unitName);

		BitmapFileCache instance = BitmapFileCache.getInstance();
		// The cached logo file is named after the unit, for example unitId "12" gives "12.png". On
		// a cache miss the logo is downloaded through bgHandler instead.
		Bitmap logBitmap = instance.loadBitmap(this, unitId + ".png", 0, 0);
		if (null == logBitmap) {
			new HttpRequestTask(bgHandler).get(logUrl);
		} else {
			libImage.setImageBitmap(logBitmap);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		// The shared background is loaded only once and is then reused by every screen that reads
		// Common.backgroundDrawable.
		if (null == Common.backgroundDrawable) {
			Common.loadBackground(this);
		}

		pcenterLayout.setBackgroundDrawable(Common.backgroundDrawable);

		uidPrefs = this.getSharedPreferences("UID", Context.MODE_PRIVATE);
		pwdPrefs = this.getSharedPreferences("PWD", Context.MODE_PRIVATE);
		userStore = new UserDao(this);

		SharedPreferences unitIDPrefs = this.getSharedPreferences(
				"KEY_UNIT_ID", Context.MODE_PRIVATE);
		String encryptUnitId = unitIDPrefs.getString("KEY_UNIT_ID",
				Common.libraryId);

		// The unit id is stored encrypted, and the Common.libraryId default is decrypted the same
		// way.
		unitId = CryptoUtil.decrypt(encryptUnitId, Common.getKey());
		// Only the started user of the current unit counts, so switching units changes which
		// account shows as logged in.
		user = userStore.findStartedUser(unitId);

		if (null != user && "true".equals(user.getAuthorityCode())) {
			activeText.setText(resources.getString(R.string.sloginout));
			loggedIn = true;
			Common.userId = String.valueOf(user.getUserId());
		} else {
			activeText.setText(resources.getString(R.string.szhactivened));
		}

	}

}
