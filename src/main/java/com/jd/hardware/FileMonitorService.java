/*
 * Android service that, on each start, schedules a one-shot task for one second later. That task
 * begins a sync through the shared file sync controller unless the controller reports it is
 * locked. Destroying the service destroys that controller. onBind returns null, so clients can
 * start it but not bind to it.
 */
package com.jd.hardware;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.jd.surdoc.services.ServiceContainer;
import com.jd.util.SurdocLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * file monitor service
 */
public class FileMonitorService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		SurdocLog.i("FileMonitorService", "onCreate===");
	}

	@Override
	public void onDestroy() {
		SurdocLog.i("FileMonitorService", "onDestroy===");
		ServiceContainer.getInstance().getFileSyncController(this).destroy();		
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		SurdocLog.i("FileMonitorService", "onStart===");
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {			
			@Override
			public void run() {
				// Cancelling the timer inside its own task makes it run once and ends its thread,
				// so no Timer thread is left behind after each onStart.
				timer.cancel();
				if (!ServiceContainer.getInstance().getFileSyncController(FileMonitorService.this).isLocked()) {
					Log.d("12345", "12345_6");
					// start syncing unless the controller is locked
 					ServiceContainer.getInstance().getFileSyncController(FileMonitorService.this).beginSync();
				}
			}
		}, 1000);
		super.onStart(intent, startId);
	}

}
