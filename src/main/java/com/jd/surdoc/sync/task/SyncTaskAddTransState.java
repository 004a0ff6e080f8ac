/*
 * Sends an AddTrans request with the task's document id, remote dir and file size, then completes
 * the task on code SUCCESS (1) and ends it through breaked on any other code or on an error.
 */
package com.jd.surdoc.sync.task;

import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.sync.addtrans.AddTransParameters;
import com.jd.surdoc.sync.addtrans.AddTransRequest;
import com.jd.surdoc.sync.addtrans.AddTransResult;

public class SyncTaskAddTransState extends AbsSyncTaskState {
	public static final int SUCCESS = 1;

	SyncTaskAddTransState(SyncTask task) {
		super(task);
	}

	protected void begin() {
		super.begin();
		AddTransParameters param = new AddTransParameters();
		param.setAccount(task.getAccount());
		param.setApwd(task.getPassword());
		param.setDocId(task.getId());
		param.setDirPath(task.getRemoteDirPath());
		param.setErrCode(0);
		param.setSize(task.getFile().length());
		task.sendHttpRequest(new AddTransRequest(ServiceContainer.getInstance().getAppStateService().getServerName(task.getContext()), param));
	}

	protected void handleError(Exception e) {
		task.breaked("SyncTaskAddTransState end with error. " + e.toString());
	}

	protected void handleResult(HttpResult result) {
		// A result of another type throws ClassCastException, which SyncTask's posted runnable
		// turns into breaked.
		AddTransResult addTransResult = (AddTransResult) result;
		if (addTransResult.getCode() == SUCCESS) {
			task.complete();
		} else {
			task.breaked("SyncTaskAddTransState end with error. " + addTransResult.getCode());
		}
	}

}
