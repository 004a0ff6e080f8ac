/*
 * First step after the digest: asks the server whether the file already exists, then picks the
 * next step from the reply code, which is to create, only create, replace, finish at once, or end
 * with an error.
 */
package com.jd.surdoc.sync.task;

import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.sync.fileexist.FileExistParameters;
import com.jd.surdoc.sync.fileexist.FileExistRequest;
import com.jd.surdoc.sync.fileexist.FileExistResult;
import com.jd.util.NetworkUtil;
import com.jd.util.SurdocLog;

public class SyncTaskCheckFileExistState extends AbsSyncTaskState{

	private static final String TAG = "SyncTaskCheckFileExistState";
	SyncTaskCheckFileExistState(SyncTask task) {
		super(task);
	}

	protected void begin() {
		super.begin();
		FileExistParameters param = new FileExistParameters();
		param.setAccount(task.getAccount());
		param.setName(task.getFile().getName());
		// dirPath carries the full remote path including the file name, e.g. "docs/a.txt", while
		// name holds "a.txt".
		param.setDirPath(task.getFileFullPath());
		param.setSize(task.getFile().length());
		String mac = NetworkUtil.getWifiMacAddress(task.getContext());		
		// Without a MAC, both mac and hostName stay null; otherwise both get it with its colons
		// removed.
		if (mac != null) {
			param.setMac(mac.replaceAll(":", ""));
			param.setHostName(mac.replaceAll(":", ""));
		}
		param.setDigest(task.getDigest());
		param.setRootpath(task.getRemoteRootPath());
		// 0 for a directory, 1 for a file
		param.setType(task.getFile().isDirectory() ? 0 : 1);
		FileExistRequest req = new FileExistRequest(ServiceContainer.getInstance().getAppStateService().getServerName(task.getContext()), param);
		task.sendHttpRequest(req);
	}
	
	protected void handleResult(HttpResult result) {
		FileExistResult fileExistResult = (FileExistResult) result;
		int code = fileExistResult.getResultCode();
		SurdocLog.i(TAG, "["+task.getFile().getName()+"] code "+code);
		// Codes 0, 1 and 4 create the file, 2 finishes at once, 3 only creates, 9 replaces, and
		// every other code, including 5, 6 and 11, ends the task.
		switch (code) {
		case FileExistResult.FILE_NOT_EXIST_CLIENT_CONVERTABLE:
			// 上传文件
		case FileExistResult.FILE_NOT_EXIST_CLOUD_CONVERTABLE:
			// 上传文件
		case FileExistResult.FILE_NOT_EXIST_AND_NOT_CONVERTABLE:
			task.gotoState(new SyncTaskCreateFileState(task));
			break;
		case FileExistResult.FILE_EXISTS_AND_SAME:
			task.complete();
			break;
		case FileExistResult.FILE_EXISTS_AND_ONLY_CREATE:
			task.gotoState(new SyncTaskOnlyCreateFileState(task));
			break;
		case FileExistResult.FILE_EXIST_AND_NEED_UPDATE:
			// gotoState calls the next state's begin immediately, so the id must be on the task
			// first.
			this.task.setId(fileExistResult.getId());
			task.gotoState(new SyncTaskReplaceDocState(task));
			break;
		case FileExistResult.ACCOUNT_NOT_EXIST:
		case FileExistResult.CLIENT_DEVICE_INFO_NOT_EXIST:
		case FileExistResult.UNKNOWN_ERROR:
			task.breaked("code "+code);
			break;
		// Any unlisted code, e.g. 7, breaks the task with its code.
		default:
			task.breaked("code "+code);
			break;
		}
	}

	protected void handleError(Exception e) {
		task.breaked("exception " + e.toString());
	}

}
