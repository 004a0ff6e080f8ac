/*
 * Dispatches sync events by arg1. 0 starts a BackupWorker scan, 1 queues an upload for a changed
 * file, 2 and 3 (network and setting changes) start or stop sync after rechecking conditions, and
 * 4 removes a finished task and can count it. Each queued task is added to onGoingTasks before it
 * is posted, so it runs on this handler's looper.
 */
package com.jd.surdoc.sync;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jd.surdoc.sync.taskbac.SyncTaskBac;
import com.jd.util.SurdocLog;

import java.io.File;

@SuppressLint("HandlerLeak")
class SyncHandler extends Handler {
	final SyncFileController controller;
	
	public SyncHandler(SyncFileController controller, Looper looper){
		super(looper);
		
		this.controller = controller;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		try {
			if(msg.arg1 == 0) {
				// initial sync
				if(!controller.checkSyncConditions() || controller.isLocked()){
					return;
				}
	
				BackupWorker backupWorker = new BackupWorker(controller, new UpdateTaskListener() {
					@Override
					public void onUpdated(SyncTaskBac task) {
						// Adding before posting lets the worker's wait loop see the task at once,
						// so the next file waits until this one finishes.
						controller.onGoingTasks.add(task);
						post(task);
					}
				});
					
				controller.backupWorkerThread = new Thread(backupWorker);
				controller.backupWorkerThread.start();
			} else if(msg.arg1 == 2) {
				// network change
				if(!controller.checkSyncConditions()) {
					controller.stopSync();
				} else {
					controller.beginSync();
				}
			} else if(msg.arg1 == 1){
				// file changed
				if(controller.checkSyncConditions() && msg.obj != null && msg.obj instanceof String[]) {
					String[] filePathPair = (String[])msg.obj;
										
					if(controller.checkFilePath(filePathPair[1]) == false) {
						//.xxx or .xxx/yyy file path will be ignored
						SurdocLog.i("File", "ignore syncing file " + filePathPair[1]);
						return;
					}
										
					File file = new File(filePathPair[1]);
					
					if(file.exists()) {
						// Unlike the scan, a changed file is always wrapped in BackupFile, and the
						// task is queued whether or not the controller is locked or a scan is
						// running.
						BackupFile originalFile =  new BackupFile(file.getParentFile(), file.getName());
						SyncTaskBac task = new SyncTaskBac(controller.context, originalFile, controller.handler, filePathPair[0]);

						//avoid duplicate task
						if(!controller.checkTaskOngoing(task)) {
							controller.onGoingTasks.add(task);
							
							post(task);
						}
					}
				}
			} else if(msg.arg1 == 3){
				// setting change
				if(!controller.checkSyncConditions()) {
					controller.stopSync();
				} else {
					controller.beginSync();
				}
			} else if(msg.arg1 == 4) {
				// a task has finished
				if(msg.obj != null && msg.obj instanceof SyncTaskBac) {
					SyncTaskBac syncTask = (SyncTaskBac)msg.obj;
					
					controller.onGoingTasks.remove(syncTask);
					// A missing flag reads as false, so the task is removed without being counted.
					if(msg.getData().getBoolean("BUNDLE_KEY_IF_STATISTIC")){
						controller.statistics(syncTask.getFile());
					}
				}
			}
		} catch(Exception e) {
			SurdocLog.e(SyncFileController.TAG, e.toString(), e);
		}
	}

}
