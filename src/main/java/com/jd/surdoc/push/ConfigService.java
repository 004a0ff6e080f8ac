/*
 * Keeps background sync running. A broadcast receiver restarts or stops BackgroundSyncService as
 * Wi-Fi connects or drops. A timer loop restarts sync on Wi-Fi when the last backup is more than
 * 30 minutes old. onCreate registers the receiver and creates the timer before the first checktask
 * call, and onDestroy unregisters the receiver and cancels and nulls the timer. The timer field is
 * the shared state: checktask schedules its next run only while that field is non-null, under the
 * service's lock, so teardown ends the loop.
 */
package com.jd.surdoc.push;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.jd.surdoc.services.AppStateService;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.sync.background.BackgroundSyncService;
import com.jd.util.NetworkUtil;
import com.jd.util.SurdocLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 监听网络变化，定时检查离线缓存是否完毕
 */
public class ConfigService extends Service {
	/**
	 * Refreshed by the receiver on every connectivity broadcast and holds the Wi-Fi info read most
	 * recently.
	 */
	NetworkInfo info;
	ConnectivityManager connectivityManager;
	/**
	 * Guarded by this service's lock; it is null before onCreate and after onDestroy, and a null
	 * value stops checktask from scheduling more runs.
	 */
	private Timer checklastbackuptime;

	/**
	 * Runs only while getLsmt is 0 for the current account. Each pass schedules one run on the
	 * service's timer 10 minutes later, and that run calls checktask again, so the check repeats
	 * until getLsmt becomes nonzero or the service is destroyed.
	 */
	final void checktask() {
		SurdocLog.checkBack("BACK", "开始检测");

		AppStateService appstatesrervice = ServiceContainer.getInstance().getAppStateService();
		if (appstatesrervice.getLsmt(getApplicationContext()) == 0) {
			SurdocLog.checkBack("BACK", "检测符合条件1");
			// 10分钟后检查：距最后一次备份超过30分钟则重新开始上传
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					// Runs on the timer's own thread; 1000 * 60 * 30 is 1,800,000 ms, so a last
					// backup 31 minutes ago passes this test and one 20 minutes ago does not.
					if (System.currentTimeMillis()
							- ServiceContainer.getInstance().getBackgroundSyncController(getApplicationContext())
									.getLastBackupTime() > 1000 * 60 * 30) {
						SurdocLog.checkBack("BACK", "检测符合条件2缓存工作已有30分钟未工作");
						// NetworkUtil decides the network type; any type other than WIFI leaves
						// sync untouched for this pass.
						if (NetworkUtil.getCurrentNetworkType(getApplicationContext()) == NetworkUtil.NETWORK_TYPE.WIFI) {
							SurdocLog.checkBack("BACK", "检测符合条件3可用的wifi网络");
							if (serviceIsStart(BackgroundSyncService.class.getName())) {
								Intent intentservice = new Intent(BackgroundSyncService.class.getName());
								stopService(intentservice);
							}
							SurdocLog.checkBack("BACK", "重新开始");
							// 重走 上传离线检测
							ServiceContainer.getInstance().getDMVController(getApplicationContext())
									.setBackgroundSyncEnabled(true);
							ServiceContainer.getInstance().getDMVController(getApplicationContext())
									.startBackgroundSync();
						}
					}
					checktask();
				}
			};

			// Shares the lock with onDestroy, so the timer cannot be cancelled between the null
			// check and schedule; scheduling on a cancelled Timer throws IllegalStateException.
			synchronized (this) {
				if (checklastbackuptime != null) {
					checklastbackuptime.schedule(timerTask, 1000 * 60 * 10);
				}
			}
		}
	}

	/**
	 * 监控网络状態变化
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {

				connectivityManager = (ConnectivityManager) getSystemService(ConfigService.CONNECTIVITY_SERVICE);
				info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// getNetworkInfo can return null, for example on a device without Wi-Fi, so null
				// is checked first; Wi-Fi must be both available and connected, and any other
				// state goes to the else branch.
				if (info != null && info.isAvailable() && info.isConnected()) {
					// 网络可使用时只有保存密码的情况下才重新开启备份服务
					if (ServiceContainer.getInstance().getAppStateService().isStaySignIn(getApplicationContext())) {
						if (serviceIsStart(BackgroundSyncService.class.getName())) {
							Intent intentservice = new Intent(BackgroundSyncService.class.getName());
							stopService(intentservice);
						}
						SurdocLog.checkBack("BACK", "重新连接网络");
						// 重走 上传离线检测
						ServiceContainer.getInstance().getDMVController(getApplicationContext())
								.setBackgroundSyncEnabled(true);
						ServiceContainer.getInstance().getDMVController(getApplicationContext()).startBackgroundSync();

					}

				} else {// 非可用wifi直接关闭
					SurdocLog.checkBack("BACK", "非可用wifi网络");
					// Runs whether or not sync is running; stopService on a service that is not
					// running simply returns false.
					Intent intentservice = new Intent(BackgroundSyncService.class.getName());
					stopService(intentservice);
				}
			}
		}
	};

	/**
	 * 判断服务是否已开启
	 */
	final boolean serviceIsStart(String ServiceName) {
		ActivityManager myManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningService = myManager
				.getRunningServices(Integer.MAX_VALUE);
		// Compares fully qualified class names against the system's list of running services and
		// returns false when none matches.
		for (int i = 0; i < runningService.size(); i++) {
			if (ServiceName.equals(runningService.get(i).service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service can only be started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
		// registered throws.
		registerReceiver(mReceiver, filter);
		synchronized (this) {
			checklastbackuptime = new Timer("checklastbackuptime");
		}
		// Must come after the timer is created, because checktask schedules nothing while the
		// timer is null.
		checktask();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		synchronized (this) {
			if (checklastbackuptime != null) {
				checklastbackuptime.cancel();
				checklastbackuptime = null;
			}
		}
	}

}
