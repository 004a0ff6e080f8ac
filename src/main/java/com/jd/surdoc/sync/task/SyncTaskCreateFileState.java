/*
 * Runs as a two-request state of SyncTask: begin sends a CreateFileRequest, and the created flag
 * tells handleResult whether an answer is the create reply or the upload reply. The create reply
 * stores the new id and name on the task and calls onCreated, which a subclass can override to
 * skip the upload. A successful upload code moves the task to SyncTaskAddTransState; any error, or
 * any other code, ends it through breaked.
 */
package com.jd.surdoc.sync.task;

import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.sync.SyncFileUtils;
import com.jd.surdoc.sync.createfile.CreateFileParameters;
import com.jd.surdoc.sync.createfile.CreateFileRequest;
import com.jd.surdoc.sync.createfile.CreateFileResult;
import com.jd.surdoc.sync.upload.UploadParameters;
import com.jd.surdoc.sync.upload.UploadRequest;
import com.jd.surdoc.sync.upload.UploadResult;
import com.jd.util.NetworkUtil;

/**
 * The file is new on the server: creates its record, uploads the content into it, then adds the
 * transfer.
 */
public class SyncTaskCreateFileState extends AbsSyncTaskState {

	/**
	 * False until the create answer arrives; after that, results are read as UploadResult.
	 */
	private boolean created = false;

	SyncTaskCreateFileState(SyncTask task) {
		super(task);
	}

	protected void begin() {
		super.begin();
		CreateFileParameters param = new CreateFileParameters();
		param.setAccount(task.getAccount());
		param.setApwd(task.getPassword());
		param.setCanConvert(1);
		param.setCreateTime(SyncFileUtils.getUTCTimeString(task.getFile().lastModified()));
		param.setDataDigest(task.getDigest());
		param.setName(task.getFile().getName());
		param.setParentdirid(task.getFolderId());
		param.setPath(task.getFileFullPath());
		param.setRootpath(task.getRemoteRootPath());
		param.setRsrv2(1);
		param.setSize(task.getFile().length());
		param.setType(1);
		String mac = NetworkUtil.getWifiMacAddress(task.getContext());
		// Without a Wi-Fi MAC, mac and hostName stay unset; otherwise both get the address with
		// colons removed, e.g. "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
		if (mac != null) {
			param.setMac(mac.replaceAll(":", ""));
			param.setHostName(mac.replaceAll(":", ""));
		}
		task.sendHttpRequest(new CreateFileRequest(getServerName(), param));
	}

	protected void handleError(Exception e) {
		task.breaked(getClass().getSimpleName() + " end with error. " + e.toString());
	}

	protected void handleResult(HttpResult result) {
		if (created) {
			int code = ((UploadResult) result).getCode();
			// The upload is judged against the SUCCESS code that SyncTaskAddTransState defines.
			if (code == SyncTaskAddTransState.SUCCESS) {
				task.gotoState(new SyncTaskAddTransState(task));
			} else {
				task.breaked("upload end with error. " + code);
			}
			return;
		}
		CreateFileResult createFileResult = (CreateFileResult) result;
		task.setId(createFileResult.getId());
		task.setCreatedName(createFileResult.getName());
		// Set before onCreated, so the next answer, the upload's, takes the branch above.
		created = true;
		onCreated();
	}

	/**
	 * The record exists: sends the content into it.
	 */
	void onCreated() {
		UploadParameters param = new UploadParameters();
		param.setAccount(task.getAccount());
		param.setApwd(task.getPassword());
		param.setId(task.getId());
		param.setType(1);
		param.setSrcFileName(task.getFile().getName());
		param.setSize(task.getFile().length());
		param.setDigest(task.getDigest());
		param.setFile(task.getFile());
		// Goes through the task's upload path, unlike the create request sent in begin.
		task.sendUpLoadHttpRequest(new UploadRequest(getServerName(), param));
	}

	String getServerName() {
		// Read anew from AppStateService on every call.
		return ServiceContainer.getInstance().getAppStateService().getServerName(task.getContext());
	}
}
