/*
 * Background HandlerThread whose looper runs the backup tasks that SyncHandler posts.
 */
package com.jd.surdoc.sync;

import android.os.HandlerThread;

class SyncProcessor extends HandlerThread {
	final SyncFileController controller;	
	
	SyncProcessor(SyncFileController controller) {
		super("SYNC_PROCESSOR");
		this.controller = controller;		
	}
}
