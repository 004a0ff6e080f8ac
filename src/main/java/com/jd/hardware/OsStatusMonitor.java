/*
 * Keeps one BackupFileObserver per watched folder path and a single connectivity broadcast
 * receiver, and forwards file events and network-type changes to listeners supplied by callers.
 * File watching starts per path and stops for all paths at once. The receiver is registered at
 * most once, guarded by hasRegistered, and stays registered until stopMonitoringNetworkChanges
 * unregisters it.
 */
package com.jd.hardware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jd.util.NetworkUtil;
import com.jd.util.NetworkUtil.NETWORK_TYPE;
import com.jd.util.SurdocLog;

import java.util.Iterator;
import java.util.Vector;

/**
 * Monitors file changes in watched folders and network connectivity changes.
 * 
 */
public class OsStatusMonitor {
	public interface IFileChangeListener {
		void onFileChanged(String sdcard, String pathFile);		
	}

	public interface INetworkChangeListener {
		void onNetworkChange(NETWORK_TYPE type);
	}

	private Vector<BackupFileObserver> observers = new Vector<BackupFileObserver>();
	private BroadcastReceiver receiver;
	private boolean hasRegistered = false;

	/**
	 * Does a linear search by exact string equality with each observer's folder, so "/a" and "/a/"
	 * count as different folders; an empty list gives false.
	 */
	private boolean checkFileMonitorExist(String path){
		if (observers.size() > 0 ){
			Iterator<BackupFileObserver> viewIterator = observers.iterator();
	    	do {
	    		if(!viewIterator.hasNext()) return false;
	    		if (path.equals(viewIterator.next().getFolder())){
	    			return true;
	    		}
	    			
	    	} while (true);
		}else {
			return false;
		}
	}
	
	/**
	 * this observer will notify the listener after a file write has finished
	 * @param type
	 * @param pathFile
	 * @param listener
	 */
	public void startMonitoringFileChanges(String type, String pathFile, 
			IFileChangeListener listener) {
		// A repeated path is skipped, so the type and listener passed in a second call for the
		// same folder are ignored and the first registration stays.
		if (!checkFileMonitorExist(pathFile))
		{
			SurdocLog.i("OsStatusMonitor", "start watching files on " + pathFile);
			BackupFileObserver observer = new BackupFileObserver(type, pathFile, listener);
			observer.startWatching(); // let's go!
			observers.add(observer);			
		} else {
			SurdocLog.d("OsStatusMonitor", "ignore watching this folder, for we are already monitoring " + pathFile);
		}
	}

	public void startMonitoringNetworkChanges(Context context, final INetworkChangeListener listener) {		
		// The receiver is created once and reused, so the listener from the first call stays in
		// effect even if later calls pass another one.
		if (receiver == null) {
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, final Intent intent) {
					// onReceive runs on the main thread, so the listener is called on a new thread
					// to keep that work off it.
					Thread t = new Thread(new Runnable() {
						@Override
						public void run() {
							NetworkInfo ni = intent.getParcelableExtra("networkInfo");
							SurdocLog.i("network", "Receving broadcast for connection changed, type is:" + ni.getTypeName());
							listener.onNetworkChange(NetworkUtil.getNetworkType(ni));
						}
					});
					t.setName("NetworkChangeBroadcastReceiver");
					t.start();
				}
			};
		}

		if (!hasRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			context.registerReceiver(receiver, filter);
			hasRegistered = true;
		}
	}


	public void stopMonitoringFileChanges() {
		SurdocLog.i("OsStatusMonitor", "stop watching files");		

		for (Iterator<BackupFileObserver> it = observers.iterator(); it
				.hasNext();) {
			BackupFileObserver o = it.next();
			o.stopWatching();
			// Removing through the iterator empties the list, so the same folders can be watched
			// again by a later start call.
			it.remove();
		}
	}

	public void stopMonitoringNetworkChanges(Context context) {
		if (hasRegistered) {
			context.unregisterReceiver(receiver);
			hasRegistered = false;
		}
	}
}
