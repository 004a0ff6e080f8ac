/*
 * Sets up the application process when it starts. It configures log4j to write to a log file under
 * the app's external files directory, creates a downloads folder on mounted external storage, and
 * starts the push configuration service if no running service already has that class name. Each
 * step is caught separately, so a logging failure does not stop the rest of startup. Activities
 * register and unregister themselves in a shared stack, which is cleared before the process exits
 * in onTerminate.
 */
package com.jd.surdoc;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.util.Log;

import com.jd.surdoc.dmv.ActivityStack;
import com.jd.util.SurdocLog;

import java.io.File;
import java.util.List;

import org.apache.log4j.Level;

import de.mindpipe.android.logging.log4j.LogConfigurator;

public class SurdocApplication extends Application {

	/**
	 * Filled by addActivity and emptied one entry at a time by removeActivity, or all at once by
	 * removeAllActivity and onTerminate.
	 */
	private ActivityStack activities = new ActivityStack();

	private boolean isRunning() {
		getApplicationContext();
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Passing Integer.MAX_VALUE as the limit means no running service is left out of the scan,
		// so the exact class-name match is reliable.
		List<RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		for (RunningServiceInfo info : services) {
			if ("com.jd.surdoc.push.ConfigService".equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	private void onDestroy() {

	}

	public void addActivity(Activity a) {
		activities.push(a);
	}

	/**
	 * mkdirs also creates any missing parent directories; nothing happens if something already
	 * exists at the path.
	 */
	public void checkAndCreateLogFolder(String path) {
		File f = new File(path);
		if (!f.exists()) {
			f.mkdirs();
		}
	}

	public void createDownLoadsFolder() {
		// With storage unmounted, no folder is made and no error is raised.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory() + File.separator + "SurDocDownLoads";
			File f = new File(path);
			if (!f.exists()) {
				f.mkdirs();
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Logging setup has its own try block, so a failure here is only reported through
		// android.util.Log and the service start below still runs.
		try {
			LogConfigurator config = new LogConfigurator();

			String filePath = this.getExternalFilesDir(null) + File.separator + "logs";
			String fileName = filePath + File.separator + "surdoc.log";

			checkAndCreateLogFolder(filePath);

			config.setFileName(fileName);
			config.setRootLevel(Level.DEBUG);
			// log4j pattern: date, level padded to five characters, the last two segments of the
			// logger name, source line, message, newline.
			config.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
			config.configure();
		} catch (Exception e) {
			Log.e("SurdocApp", "Log configuration failed", e);
		}

		try {
			Log.d("abcd", "abcd");

			createDownLoadsFolder();

			boolean isrunning = isRunning();
			// The service is started only when isRunning found no running service with that class
			// name.
			if (!isrunning) {
				startService(new Intent("com.jd.surdoc.push.ConfigService"));
			}

			SurdocLog.f("SurdocApp", "Surdoc App start...");
		} catch (Exception e) {
			Log.e("SurdocApp", "Surdoc App start failed", e);
		}

	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		activities.removeAllElements();
		// The activity stack is cleared first; System.exit(0) then ends the process.
		System.exit(0);
	}

	public void removeActivity(Activity a) {
		activities.remove(a);
	}

	public void removeAllActivity() {
		activities.removeAllElements();
	}
}
