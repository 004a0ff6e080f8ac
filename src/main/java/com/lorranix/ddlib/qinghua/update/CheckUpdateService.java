package com.lorranix.ddlib.qinghua.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jd.surdoc.services.ServiceContainer;

/**
 * Started by DdlibMain on each start: asks the cloud-docs server for a newer version through
 * UpgradController, which offers or forces the upgrade, then stops.
 */
public class CheckUpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ServiceContainer.getInstance().getUpgradeController(getApplicationContext()).checkVersion();
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
