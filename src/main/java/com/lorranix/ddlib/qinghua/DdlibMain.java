/*
 * Start-screen activity. It shows the main layout and starts CheckUpdateService. On each start it
 * loads the background, then either opens Help on a first run or schedules DelayedNavigator to
 * move to Nav. A touch on the layout, handled by HomeTouchListener, moves to Nav at once and
 * clears autoNavigate so the scheduled move does nothing. On the first start of each instance it
 * also checks connectivity and may show one of two dialogs, whose buttons use the four network
 * listener classes.
 */
package com.lorranix.ddlib.qinghua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.help.Help;
import com.lorranix.ddlib.qinghua.nav.Nav;
import com.lorranix.ddlib.qinghua.push.MetaDataUtil;
import com.lorranix.ddlib.qinghua.update.CheckUpdateService;

public class DdlibMain extends TrackedActivity {

	/**
	 * Cleared before the first check, so the network dialogs appear at most once per instance even
	 * though onStart runs on every return to the screen.
	 */
	private boolean networkChecked = true;

	private static final String TAG = DdlibMain.class.getSimpleName();

	/**
	 * Read by DelayedNavigator and cleared by HomeTouchListener. It is package-private so both can
	 * reach it.
	 */
	boolean autoNavigate = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		((LinearLayout) this.findViewById(R.id.main))
				.setOnTouchListener(new HomeTouchListener(this));
		startService(new Intent(this, CheckUpdateService.class));
	}

	@Override
	protected void onDestroy() {
		Common.enableCache = true;
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
			
		com.baidu.android.pushservice.c_2.a(getApplicationContext(),
				MetaDataUtil.getMetaData(getApplicationContext(), "api_key"));

		Common.loadBackground((Context) this);
		// Help counts as seen only when the stored int is exactly 1. A missing key reads as 0 and
		// opens Help with KEY_ISFIRST set to 0.
		SharedPreferences CURRENT_SETTING = getSharedPreferences(
				"KEY_ISFIRST_HELP", Activity.MODE_PRIVATE);
		if (CURRENT_SETTING == null
				|| CURRENT_SETTING.getInt("KEY_ISFIRST_HELP", 0) != 1) {
			Intent helpIntent = new Intent();
			Bundle data = new Bundle();
			data.putInt("KEY_ISFIRST", 0);
			helpIntent.putExtras(data);
			helpIntent.setClass(DdlibMain.this, Help.class);
			startActivity(helpIntent);
		} else {
			// Navigation to Nav is posted after 1500 ms even if a network dialog is shown below.
			new Handler().postDelayed(new DelayedNavigator(this), 1500);
		}
		/* networks checking */
		if (networkChecked) {
			networkChecked = false;
			ConnectivityManager cm = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getNetworkInfo can return null for a network type the device lacks. The resulting
			// exception is caught and the Wi-Fi check follows.
			try {
				NetworkInfo.State state = cm.getNetworkInfo(
						ConnectivityManager.TYPE_MOBILE).getState();
				if (state != null
						&& (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setIcon(android.R.drawable.ic_dialog_alert);
					dialog.setTitle("网络提醒");
					dialog.setMessage("您当前使用的是2G/3G网络，即将访问移动图书馆，由此带来的流量费用由您的网络运营商收取，建议您选择WLAN方式，即省流量，访问也会更流畅！");
					dialog.setPositiveButton(R.string.submit,
							new NetworkAlertSettingsListener(this));
					dialog.setNegativeButton(R.string.cancle,
							new NetworkAlertDismissListener(this));
					dialog.create();
					dialog.show();
					// Leaves onStart after the mobile data warning, skipping the Wi-Fi and
					// no-network checks.
					return;
				}
			} catch (Exception e) {
			}
			try {
				NetworkInfo.State state = cm.getNetworkInfo(
						ConnectivityManager.TYPE_WIFI).getState();
				// Connected or connecting Wi-Fi means no dialog. Any other state, or an exception,
				// falls through to the no-network prompt.
				if (state == NetworkInfo.State.CONNECTED) {
					return;
				} else if (state == NetworkInfo.State.CONNECTING) {
					return;
				}
			} catch (Exception e) {
			}
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			dialog.setTitle("网络状态");
			dialog.setMessage("当前网络不可用，是否设置网络？");
			dialog.setPositiveButton(R.string.submit,
					new NetworkStatusSettingsListener(this));
			dialog.setNegativeButton(R.string.cancle,
					new NetworkStatusDismissListener(this));

			dialog.create();
			dialog.show();
		}
	}

}
