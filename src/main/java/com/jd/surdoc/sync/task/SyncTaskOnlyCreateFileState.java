package com.jd.surdoc.sync.task;

/**
 * The server holds the same content under another name: only creates the record, then adds the
 * transfer.
 */
public class SyncTaskOnlyCreateFileState extends SyncTaskCreateFileState {

	SyncTaskOnlyCreateFileState(SyncTask task) {
		super(task);
	}

	@Override
	void onCreated() {
		task.gotoState(new SyncTaskAddTransState(task));
	}
}
