/*
 * An Android service whose only work is to start a background sync run each time it receives a
 * start command. It accepts no binding, and it gets its controller from ServiceContainer.
 */
package com.jd.surdoc.sync.background;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.jd.surdoc.services.ServiceContainer;
import com.jd.util.SurdocLog;

/**
 *
 * BackgroundSyncService.
 *
 */
public class BackgroundSyncService extends Service {

    /**
     * 同步开始后的处理.
     */
    private void onSyncStart() {
        SurdocLog.i("BackgroundSyncService", "[onSyncStart]");
        Log.i("update","update_server");

        BackgroundSyncController controller = ServiceContainer.getInstance().getBackgroundSyncController(this);
        // A delay of 0 starts the sync at once on the controller's timer thread, so onStartCommand
        // returns without waiting for it. Repeated start commands each schedule a run.
        controller.getNeedUpdateLeafDirList(0);
    }

    /**
     * {@inheritDoc}
     *
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(final Intent intent) {
        SurdocLog.i("BackgroundSyncService", "[onBind]");
        // Returning null means clients cannot bind, so the service is driven only by start
        // commands.
        return null;
    }

    /**
     * {@inheritDoc}
     *
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        SurdocLog.i("BackgroundSyncService", "[onCreate]");
    }

    /**
     *
     * {@inheritDoc}
     *
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        SurdocLog.i("BackgroundSyncService", "[onDestroy]");
        super.onDestroy();
        SurdocLog.i("BackgroundSyncService", "[onDestroy]onTerminate");
    }

    /**
     * {@inheritDoc}
     *
     * @see android.app.Service#onStartCommand(android.content.Intent, int,
     *      int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("bacstart","bacserverstart222222");

        // 同步开始后的处理
        onSyncStart();
        return super.onStartCommand(intent, flags, startId);
    }

}
