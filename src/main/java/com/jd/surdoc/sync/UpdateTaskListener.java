/*
 * Callback through which BackupWorker hands each task it finds to SyncHandler for queuing.
 */
package com.jd.surdoc.sync;

import com.jd.surdoc.sync.taskbac.SyncTaskBac;

interface UpdateTaskListener {
	void onUpdated(SyncTaskBac task);
}
