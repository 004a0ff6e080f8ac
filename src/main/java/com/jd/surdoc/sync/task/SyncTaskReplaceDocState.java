/*
 * Sends one ReplaceRequest through the task's upload path, carrying the local file, its digest and
 * size, and its last-modified time as both creation and modification time. The reply's code picks
 * the next step: SUCCESS moves the task to SyncTaskAddTransState, while any other code or an
 * exception ends it through breaked.
 */
package com.jd.surdoc.sync.task;

import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.sync.SyncFileUtils;
import com.jd.surdoc.sync.replace.ReplaceParameters;
import com.jd.surdoc.sync.replace.ReplaceRequest;
import com.jd.surdoc.sync.replace.ReplaceResult;

/**
 * A document of that name holds other content: replaces it (the task's id is the document's),
 * then adds the transfer.
 */
public class SyncTaskReplaceDocState extends AbsSyncTaskState {

	SyncTaskReplaceDocState(SyncTask task) {
		super(task);
	}

	protected void begin() {
		super.begin();
		ReplaceParameters param = new ReplaceParameters();
		param.setAccount(task.getAccount());
		param.setApwd(task.getPassword());
		// The task's id must already hold the server document's id; this state does not set it.
		param.setDocId(task.getId());
		param.setFileName(task.getFile().getName());
		param.setSize(task.getFile().length());
		param.setCreateTime(SyncFileUtils.getUTCTimeString(task.getFile().lastModified()));
		param.setModifyTime(SyncFileUtils.getUTCTimeString(task.getFile().lastModified()));
		param.setDigest(task.getDigest());
		param.setFile(task.getFile());
		task.sendUpLoadHttpRequest(new ReplaceRequest(ServiceContainer.getInstance().getAppStateService()
				.getServerName(task.getContext()), param));
	}

	protected void handleError(Exception e) {
		task.breaked("SyncTaskReplaceDocState end with error. " + e.toString());
	}

	protected void handleResult(HttpResult result) {
		int code = ((ReplaceResult) result).getCode();
		if (code == SyncTaskAddTransState.SUCCESS) {
			task.gotoState(new SyncTaskAddTransState(task));
		} else {
			task.breaked("SyncTaskReplaceDocState end with error. " + code);
		}
	}
}
