/*
 * Checks the server for a newer app build, downloads the reported package into the app's external
 * files folder, and starts its install. checkVersion sends the current version name; the reply
 * arrives in onRequestResult, which stores it in upgradeInfo and opens StartInstallActivity unless
 * the code is 70. forceUpgrade and sendNotification then fetch the file named in upgradeInfo, so
 * they must run only after a result has arrived. forceUpgrade reports to a caller's handler;
 * sendNotification shows a progress notification, refreshed once a second on a private
 * HandlerThread.
 */
package com.jd.surdoc.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.jd.hardware.FileMonitorService;
import com.jd.surdoc.AppConfig;
import com.jd.surdoc.R;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.http.DefaultHttpConfig;
import com.jd.surdoc.services.http.DownloadAsyncTask;
import com.jd.surdoc.services.http.DownloadListener;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.IHttpListener;
import com.jd.surdoc.services.http.RequestControl;
import com.jd.surdoc.upgrade.check.CheckUpgradeParameters;
import com.jd.surdoc.upgrade.check.CheckUpgradeRequest;
import com.jd.surdoc.upgrade.check.CheckUpgradeResult;
import com.jd.surdoc.upgrade.ui.StartInstallActivity;
import com.jd.util.SurdocLog;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class UpgradController implements IHttpListener {
	public static final String TAG = "UC";

	/**
	 * Set only by onRequestResult; getUpgradeFile and both download paths read it and throw
	 * NullPointerException if no result has arrived yet.
	 */
	private CheckUpgradeResult upgradeInfo;

	NotificationManager mNotificationManager;
	Notification notification;
	RemoteViews remoteviews;
	int count; // 已下载的量
	/**
	 * volatile because download listener callbacks write it while mrun reads it on the processor
	 * thread.
	 */
	volatile boolean downloaded; // 安装包是否已完整下载
	Runnable mrun; // 进度条更新任务

	Context context;
	UpgradeHandler upgradeHandler;
	private UpgradeProcessor processor;

	/**
	 * Sent to the handler passed to forceUpgrade, not to upgradeHandler.
	 */
	public static final int MSG_SHOW_WAIT = 1000;
	public static final int MSG_SHOW_ERROR = 1001;
	public static final int MSG_FORCE_DOWNLOAD_COMPLETE = 1002;

	@SuppressLint("HandlerLeak")
	class UpgradeHandler extends Handler {
		public UpgradeHandler(UpgradController controller, Looper looper) {
			super(looper);
		}

	}

	public UpgradController(Context context) {
		this.context = context;
		processor = new UpgradeProcessor(this);
		// start must come before getLooper: HandlerThread returns null from getLooper while the
		// thread is not alive.
		processor.start();
		upgradeHandler = new UpgradeHandler(this, processor.getLooper());
	}

	class UpgradeProcessor extends HandlerThread {

		UpgradeProcessor(UpgradController controller) {
			super("UPGRADE_PROCESSOR");
		}

	}

	/**
	 * Rejects any name whose canonical path escapes the files folder. With dir /x/files, "a.apk"
	 * gives /x/files/a.apk, which passes; "../a.apk" gives /x/a.apk, which throws. The added
	 * separator keeps a sibling such as /x/files2 from matching. If dir is null, the base becomes
	 * the current working directory.
	 */
	private File getUpgradeFile() {
		File dir = context.getExternalFilesDir(null);
		File file = new File(dir, upgradeInfo.getFile());
		try {
			String base = (dir != null ? dir : new File("")).getCanonicalPath();
			if (!file.getCanonicalPath().startsWith(base + File.separator)) {
				throw new IllegalStateException("Invalid upgrade file: "
						+ upgradeInfo.getFile());
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return file;
	}

	final Intent getInstallIntent() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = getUpgradeFile();
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// Needed because context may not be an Activity, and starting an activity from any other
		// context needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Asynchronous: the reply comes back through onRequestResult on this listener. If the package
	 * lookup fails, the error is only logged and no request is sent.
	 */
	public void checkVersion() {
		PackageManager manager = context.getPackageManager();
		try {
			// 获取当前版本信息
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			CheckUpgradeParameters requestParam = new CheckUpgradeParameters(
					context);
			requestParam.setType("surdoc");
			requestParam.setVersion(info.versionName);
			ServiceContainer.getInstance()
					.getHttpHandler(new DefaultHttpConfig())
					.doRequest(new CheckUpgradeRequest(requestParam), this);
			SurdocLog.i(TAG, "Current version is " + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			SurdocLog.e(TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	public void forceUpgrade(final Handler handler) {
		final File file = getUpgradeFile();
		// A file already at this path counts as downloaded, so MSG_FORCE_DOWNLOAD_COMPLETE is sent
		// at once.
		if (!file.exists()) {
			DownloadAsyncTask downloadAsyncTask = new DownloadAsyncTask(file,
					new DownloadListener() {
						@Override
						public void onStart() {
							handler.sendEmptyMessage(MSG_SHOW_WAIT);
						}

						@Override
						public void onProcessUpdate(int progress) {
						}

						@Override
						public void onException(Exception ex) {

							handler.sendEmptyMessage(MSG_SHOW_ERROR);
						}

						@Override
						public void onComplete(File f) {

							handler.sendEmptyMessage(MSG_FORCE_DOWNLOAD_COMPLETE);
						}
					});
			try {
				SurdocLog.i(TAG, "versionInfo getPackageName"
						+ upgradeInfo.getFile());
				// Example: HTTP_SCHEME + HTTP_POST_DOMAIN + "/surclient/" + "app.apk". If the URL
				// is malformed, it is only logged and the handler gets no message.
				downloadAsyncTask.execute(new URL(AppConfig.HTTP_SCHEME
						+ AppConfig.HTTP_POST_DOMAIN + "/surclient/"
						+ upgradeInfo.getFile()));
			} catch (MalformedURLException e) {
				SurdocLog.e(TAG, e.getMessage());
			}
		} else {
			handler.sendEmptyMessage(MSG_FORCE_DOWNLOAD_COMPLETE);
		}
	}

	public void install() {
		Intent installIntent = getInstallIntent();
		// The installer is started first, then FileMonitorService is stopped.
		context.startActivity(installIntent);
		Intent serv = new Intent(context, FileMonitorService.class);
		context.stopService(serv);
	}

	@Override
	public void onRequestCancelled() {
	}

	@Override
	public void onRequestComplete() {
	}

	@Override
	public void onRequestError(Exception arg0) {
	}

	@Override
	public void onRequestGetControl(RequestControl arg0) {
	}

	@Override
	public void onRequestResult(HttpResult arg0) {
		// The cast assumes the reply comes from CheckUpgradeRequest; any other result type throws
		// ClassCastException.
		upgradeInfo = (CheckUpgradeResult) arg0;
		SurdocLog.i(TAG, "upgrade info  code= " + upgradeInfo.getCode()
				+ " pakage name =" + upgradeInfo.getFile());
		int code = upgradeInfo.getCode();
		// With code 70 nothing is shown. Any other code is passed unchanged to
		// StartInstallActivity as the "UPGRAGE_TYPE" extra.
		if (code != 70) {
			Intent intent = new Intent(context, StartInstallActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("UPGRAGE_TYPE", code);
			context.startActivity(intent);
		}
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onRequestUpdateProgress(int arg0) {
	}

	/**
	 * Builds one notification with id 8888, then starts mrun. While downloaded is false, mrun
	 * shows count as a percent and reposts itself every 1000 ms. Once downloaded is true, it shows
	 * 100%, sets the install intent as the click target, shows a toast, and stops reposting.
	 */
	public void sendNotification() {

		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.icon_72, "",
				System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		remoteviews = new RemoteViews(context.getPackageName(),
				R.layout.upgrade_download_bar);
		notification.contentView = remoteviews;
		if (android.os.Build.VERSION.SDK_INT < 14) {
			PendingIntent pi = PendingIntent.getActivity(context, 0,
					getInstallIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = pi;
		}

		// Reset before mrun is first posted, so state left from an earlier call is not shown.
		count = 0;
		downloaded = false;
		mrun = new Runnable() {

			@Override
			public void run() {
				if (!downloaded) {
					remoteviews.setProgressBar(R.id.upgrade_download_process_bar, 100, count, false);
					remoteviews.setTextViewText(R.id.upgrade_download_percent_text, count+"%");
					mNotificationManager.notify(8888, notification);
					upgradeHandler.postDelayed(mrun,1000);
				}else{
					remoteviews.setProgressBar(R.id.upgrade_download_process_bar, 100, 100, false);
					remoteviews.setTextViewText(R.id.upgrade_download_percent_text, "100%");
					PendingIntent pi = PendingIntent.getActivity(context, 0,
							getInstallIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
					notification.contentIntent = pi;
					mNotificationManager.notify(8888, notification);
					Toast.makeText(context, R.string.upgrade_download_over, Toast.LENGTH_SHORT).show();
				}

			}
		};
		upgradeHandler.postDelayed(mrun,1000);

		final File file = getUpgradeFile();
		if (!file.exists()) {
			DownloadAsyncTask downloadAsyncTask = new DownloadAsyncTask(file,
					new DownloadListener() {
						@Override
						public void onStart() {
						}

						@Override
						public void onProcessUpdate(int progress) {
							// The progress bar max is 100, so progress is taken as a percent: 42
							// shows as 42%.
							count = progress;
						}

						@Override
						public void onException(Exception ex) {
							// Posted to the processor thread so it runs after any mrun pass
							// already under way; removing the callback from here could race a pass
							// that then reposts itself.
							upgradeHandler.post(new Runnable() {
								@Override
								public void run() {
									upgradeHandler.removeCallbacks(mrun);
									mNotificationManager.cancel(8888);
								}
							});
						}

						@Override
						public void onComplete(File f) {
							downloaded = true;
						}
					});
			try {
				SurdocLog.i(TAG, "versionInfo getPackageName"
						+ upgradeInfo.getFile());
				downloadAsyncTask.execute(new URL(AppConfig.HTTP_SCHEME
						+ AppConfig.HTTP_POST_DOMAIN + "/surclient/"
						+ upgradeInfo.getFile()));
			} catch (MalformedURLException e) {
				SurdocLog.e(TAG, e.getMessage());
			}
		}else{
			// With the file already present, the first mrun tick, after one second, goes straight
			// to the finished state.
			count=100;
			downloaded = true;
		}
	}

}
