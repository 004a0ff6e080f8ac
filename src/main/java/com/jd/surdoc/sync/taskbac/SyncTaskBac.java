/*
 * run computes the digest and reads the server name and MAC once, then sends each request through
 * send, which clears result and error, calls doRequestBac with this object as listener and returns
 * what the callbacks stored. That only works when doRequestBac calls onRequestResult or
 * onRequestError before it returns. Every code other than success becomes a SurdocException, so
 * the catch block in run is the single failure path. The field id links the steps: createFile or
 * the exist reply sets it, and the upload, replace and add-transfer parameters read it.
 */
package com.jd.surdoc.sync.taskbac;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jd.surdoc.dmv.services.DMVException;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.HttpRequest;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.IHttpListener;
import com.jd.surdoc.services.http.RequestControl;
import com.jd.surdoc.sync.SyncFileUtils;
import com.jd.surdoc.sync.addtrans.AddTransParameters;
import com.jd.surdoc.sync.addtrans.AddTransRequest;
import com.jd.surdoc.sync.addtrans.AddTransResult;
import com.jd.surdoc.sync.createfile.CreateFileParameters;
import com.jd.surdoc.sync.createfile.CreateFileRequest;
import com.jd.surdoc.sync.createfile.CreateFileResult;
import com.jd.surdoc.sync.fileexist.FileExistParameters;
import com.jd.surdoc.sync.fileexist.FileExistRequest;
import com.jd.surdoc.sync.fileexist.FileExistResult;
import com.jd.surdoc.sync.replace.ReplaceParameters;
import com.jd.surdoc.sync.replace.ReplaceRequest;
import com.jd.surdoc.sync.replace.ReplaceResult;
import com.jd.surdoc.sync.task.SyncTask;
import com.jd.surdoc.sync.task.SyncTaskAddTransState;
import com.jd.surdoc.sync.upload.UploadParameters;
import com.jd.surdoc.sync.upload.UploadRequest;
import com.jd.surdoc.sync.upload.UploadResult;
import com.jd.util.NetworkUtil;
import com.jd.util.SurdocLog;

import java.io.File;

/**
 * Backs up one file for SyncFileController, on its SYNC_PROCESSOR thread. The steps are SyncTask's
 * (file-exist check; then create and upload, only create, or replace; then add the transfer), each
 * request answered in turn through HttpRequestSyncHandler.doRequestBac. It always ends with a
 * MESSAGE_TASK_COMPLETE message to the handler, whose BUNDLE_KEY_IF_STATISTIC says whether the
 * file was sent.
 */
public class SyncTaskBac implements IHttpListener, Runnable {

	private Context context;
	private File file;
	private Handler handler;
	private String remoteDirPath;
	private String account;
	private String password;
	private String serverName;
	private String mac;
	private String digest;
	private String id;
	/**
	 * Filled by the listener callbacks during send and read as soon as doRequestBac returns.
	 */
	private HttpResult result;
	private Exception error;
	/**
	 * Checked only at the start of each send; a request already under way runs to its end.
	 */
	private boolean isStop = false;

	public SyncTaskBac(Context context, File file, Handler handler, String remoteDirPath) {
		this.context = context;
		this.file = file;
		this.handler = handler;
		this.remoteDirPath = remoteDirPath;
		// Account and password are read when the task is built, while the server name is read
		// later in run.
		this.account = ServiceContainer.getInstance().getAppStateService().getUserAccount(context);
		this.password = ServiceContainer.getInstance().getAppStateService().getMD5Password(context);
	}

	public void run() {
		try {
			digest = SyncFileUtils.calculateDigest(file);
			serverName = ServiceContainer.getInstance().getAppStateService().getServerName(context);
			String address = NetworkUtil.getWifiMacAddress(context);
			// Colons are stripped, or mac stays null when no Wi-Fi address is known; that value
			// then goes into the mac and hostName of the exist and create requests.
			mac = address != null ? address.replaceAll(":", "") : null;
			FileExistResult exist = (FileExistResult) send(new FileExistRequest(serverName, fileExistParameters()));
			SurdocLog.i("SYNC", "[" + file.getName() + "] code " + exist.getResultCode());
			switch (exist.getResultCode()) {
			// All three not-exist codes take one path: create the record, then upload the content
			// into it.
			case FileExistResult.FILE_NOT_EXIST_CLIENT_CONVERTABLE:
			case FileExistResult.FILE_NOT_EXIST_CLOUD_CONVERTABLE:
			case FileExistResult.FILE_NOT_EXIST_AND_NOT_CONVERTABLE:
				createFile();
				check(((UploadResult) send(new UploadRequest(serverName, uploadParameters()))).getCode());
				break;
			// Nothing to send: completes with false and skips the add-transfer step.
			case FileExistResult.FILE_EXISTS_AND_SAME:
				complete(false);
				return;
			// Only the record is made; no content is uploaded.
			case FileExistResult.FILE_EXISTS_AND_ONLY_CREATE:
				createFile();
				break;
			case FileExistResult.FILE_EXIST_AND_NEED_UPDATE:
				// Replace needs the server document's id, taken from the exist reply.
				id = exist.getId();
				check(((ReplaceResult) send(new ReplaceRequest(serverName, replaceParameters()))).getCode());
				break;
			default:
				// An unknown code becomes an error and ends in the catch block.
				throw new SurdocException(exist.getResultCode());
			}
			// Reached by every branch except the one that already returned.
			check(((AddTransResult) send(new AddTransRequest(serverName, addTransParameters()))).getCode());
			complete(true);
		} catch (Exception e) {
			SurdocLog.e("SYNC", "[" + file.getName() + "] breaked for " + e.toString());
			Message msg = message(false);
			// what is set to 105 only on this path; a normal completion leaves what at 0.
			msg.what = 105;
			// handleMessage is called directly, not posted, so the handler's code runs on this
			// backup thread; complete does the same.
			handler.handleMessage(msg);
		}
	}

	private void complete(boolean isStatistic) {
		SurdocLog.i("SYNC", "[" + file.getName() + "] complete.");
		handler.handleMessage(message(isStatistic));
	}

	private Message message(boolean isStatistic) {
		// Every message, success or failure, carries arg1 MESSAGE_TASK_COMPLETE, the flag in its
		// Bundle and this task as obj.
		Message msg = Message.obtain();
		msg.arg1 = SyncTask.MESSAGE_TASK_COMPLETE;
		Bundle bundle = new Bundle();
		bundle.putBoolean("BUNDLE_KEY_IF_STATISTIC", isStatistic);
		msg.setData(bundle);
		msg.obj = this;
		return msg;
	}

	private void check(int code) throws SurdocException {
		// Each step's code is compared with SyncTaskAddTransState.SUCCESS; any other value aborts
		// the run.
		if (code != SyncTaskAddTransState.SUCCESS) {
			throw new SurdocException(code);
		}
	}

	/**
	 * Sends the request and waits for its answer; stop() ends the task before the next request.
	 */
	private HttpResult send(HttpRequest req) throws Exception {
		if (isStop) {
			// Stopping surfaces as a DMVException, caught in run like any other failure.
			throw new DMVException(DMVException.DMV_ERROR_CODE_BREAK_BACKUP);
		}
		// Cleared so that an answer to an earlier request is not taken for this one.
		result = null;
		error = null;
		ServiceContainer.getInstance().getBacupHttpHandler().doRequestBac(req, this);
		// An error wins even when a result was also stored.
		if (error != null) {
			throw error;
		}
		return result;
	}

	private void createFile() throws Exception {
		CreateFileParameters param = new CreateFileParameters();
		param.setAccount(account);
		param.setApwd(password);
		param.setCanConvert(1);
		param.setCreateTime(SyncFileUtils.getUTCTimeString(file.lastModified()));
		param.setDataDigest(digest);
		param.setName(file.getName());
		// The path is the remote directory joined with the file name; no parent directory id or
		// root path is set.
		param.setPath(getFileFullPath());
		param.setRsrv2(1);
		param.setSize(file.length());
		param.setType(1);
		param.setMac(mac);
		param.setHostName(mac);
		// Only the id from the reply is kept.
		id = ((CreateFileResult) send(new CreateFileRequest(serverName, param))).getId();
	}

	private FileExistParameters fileExistParameters() {
		FileExistParameters param = new FileExistParameters();
		param.setAccount(account);
		param.setName(file.getName());
		param.setDirPath(getFileFullPath());
		param.setSize(file.length());
		param.setMac(mac);
		param.setHostName(mac);
		param.setDigest(digest);
		// A directory is sent as type 0 and a file as 1.
		param.setType(file.isDirectory() ? 0 : 1);
		return param;
	}

	private UploadParameters uploadParameters() {
		UploadParameters param = new UploadParameters();
		param.setAccount(account);
		param.setApwd(password);
		param.setId(id);
		param.setType(1);
		param.setSrcFileName(file.getName());
		param.setSize(file.length());
		param.setDigest(digest);
		param.setFile(file);
		return param;
	}

	private ReplaceParameters replaceParameters() {
		ReplaceParameters param = new ReplaceParameters();
		param.setAccount(account);
		param.setApwd(password);
		param.setDocId(id);
		param.setFileName(file.getName());
		param.setSize(file.length());
		param.setCreateTime(SyncFileUtils.getUTCTimeString(file.lastModified()));
		param.setModifyTime(SyncFileUtils.getUTCTimeString(file.lastModified()));
		param.setDigest(digest);
		param.setFile(file);
		return param;
	}

	private AddTransParameters addTransParameters() {
		AddTransParameters param = new AddTransParameters();
		param.setAccount(account);
		param.setApwd(password);
		param.setDocId(id);
		param.setDirPath(remoteDirPath);
		// errCode 0 and the remote directory path go along with the document id.
		param.setErrCode(0);
		param.setSize(file.length());
		return param;
	}

	public boolean equals(Object o) {
		if (o instanceof SyncTaskBac) {
			SyncTaskBac task = (SyncTaskBac) o;
			// Two tasks are equal when file name and remote directory match ignoring case,
			// whatever the file's local path or contents.
			return file.getName().equalsIgnoreCase(task.getFile().getName())
					&& remoteDirPath.equalsIgnoreCase(task.remoteDirPath);
		}
		return false;
	}

	public File getFile() {
		return file;
	}

	private String getFileFullPath() {
		// An empty remoteDirPath gives the bare name: "" with "a.doc" gives "a.doc", while
		// "docs/work" with "a.doc" gives "docs/work/a.doc".
		return "".equals(remoteDirPath) ? file.getName() : remoteDirPath + "/" + file.getName();
	}

	/**
	 * The next request is not sent, and the task ends.
	 */
	public void stop() {
		isStop = true;
	}

	/**
	 * Only onRequestError and onRequestResult matter to send; the other callbacks do nothing.
	 */
	public void onRequestStart() {
	}

	public void onRequestComplete() {
	}

	public void onRequestError(Exception e) {
		error = e;
	}

	public void onRequestResult(HttpResult result) {
		this.result = result;
	}

	public void onRequestUpdateProgress(int progress) {
	}

	public void onRequestCancelled() {
	}

	public void onRequestGetControl(RequestControl control) {
	}
}
