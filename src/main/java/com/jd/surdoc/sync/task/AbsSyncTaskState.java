/*
 * Base for the steps of a SyncTask: each step starts in begin, and the task later hands it the
 * request's outcome through handleResult or handleError.
 */
package com.jd.surdoc.sync.task;

import com.jd.surdoc.services.http.HttpResult;
import com.jd.util.SurdocLog;

public abstract class AbsSyncTaskState {

	protected final String TAG = "SurdocApp";
	protected SyncTask task;
	AbsSyncTaskState(SyncTask task) {
		this.task = task;
	}

	protected void begin() {
		SurdocLog.w("SyncTask", this.getClass().getSimpleName()+" begin for ["+task.getFile().getName()+"]");
	}
	
	protected abstract void handleError(Exception e);
	protected abstract void handleResult(HttpResult result);
	
	
}
