/*
 * Runs one file's sync as a chain of states. run computes the file digest and enters the existence
 * check. Each state's begin sends an HTTP request with this task as listener, and the reply is
 * posted to the handler and given to the current state, which moves on or ends the task. The task
 * ends through complete or breaked, both reporting a MESSAGE_TASK_COMPLETE message, while progress
 * reports a separate message. State, status and progress are written from run, the request
 * callbacks and the posted runnables with no locking.
 */
package com.jd.surdoc.sync.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.http.HttpRequest;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.IHttpListener;
import com.jd.surdoc.services.http.RequestControl;
import com.jd.surdoc.sync.SyncFileUtils;
import com.jd.util.SurdocLog;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SyncTask implements IHttpListener, Runnable{

	public static final int MESSAGE_START_SYNC = 0x00;
	public static final int MESSAGE_FILE_CHANGE = 0x01;
	public static final int MESSAGE_NETWORK_CHANGE = 0x02;
	public static final int MESSAGE_SETTING_CHANGE = 0x03;
	public static final int MESSAGE_TASK_COMPLETE = 0x04;
	
	public static final int FOLDER = 1;
	public static final int FILE = 2;
	
	public static final int TASK_STATUS_START = 0;
	public static final int TASK_STATUS_READAY = 1;
	public static final int TASK_STATUS_PAUSE = 2;
	public static final int TASK_STATUS_ERROR = 3;
	public static final int TASK_STATUS_CANCEL = 4;
	public static final int TASK_STATUS_COMPLETE = 5;
	
	private Context context;
	private File file;
	private String remoteRootPath;
	private String remoteDirPath;
	private String folderId;
	private Handler handler;
	private RequestControl control;
	private String account;
	private String password;
	private String createdName;
	private String id;
	private String digest;
	/**
	 * The current step; onRequestResult and onRequestError forward to it, so gotoState must set it
	 * before any request is sent.
	 */
	AbsSyncTaskState state;
	private boolean uploadPaused = false;
	/**
	 * 1 等待处理
	 */
	private int status = TASK_STATUS_READAY;
	/**
	 * 0-100
	 */
	private int progress = 0;
	/**
	 * Set by stop and checked only when a request is about to be sent.
	 */
	private boolean isStop = false;
	/**
	 * Null until complete runs.
	 */
	private String completeTime = null;
	
	public SyncTask(Context context, File file, Handler handler, String remoteDirPath) {
		this.context = context;
		this.file = file;
		this.handler = handler;
		this.remoteDirPath = remoteDirPath;
		// Account and password are read once here, so later changes in the app state do not reach
		// this task.
		this.account = ServiceContainer.getInstance().getAppStateService().getUserAccount(context);
		this.password = ServiceContainer.getInstance().getAppStateService().getMD5Password(context);
	}
	
	private void updateCompleteTime() {
		Date date = new Date();
		DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		completeTime = df1.format(date);
	}
	
	/**
	 * Ends the task with an error: status becomes TASK_STATUS_ERROR unless it is already
	 * TASK_STATUS_CANCEL, and handleMessage runs directly on the calling thread rather than being
	 * queued.
	 */
	void breaked(String reason) {
		SurdocLog.e("SYNC", "["+file.getName()+"] breaked for "+reason);
		Message msg = Message.obtain();
		msg.arg1 = MESSAGE_TASK_COMPLETE;
		msg.what = 105;
		if (status != TASK_STATUS_CANCEL) {
			status = TASK_STATUS_ERROR;
		}
		msg.obj = this;
		handler.handleMessage(msg);
	}

	/**
	 * Only reaches a request that has already handed over its control, and status is not changed
	 * here.
	 */
	public void cancel() {
		if (control != null)
			control.cancel();
	}

	void complete() {
		
		this.complete(false);
	}
	
	/**
	 * isStatistic travels in the message bundle under BUNDLE_KEY_IF_STATISTIC; complete() sends
	 * false.
	 */
	void complete(boolean isStatistic) {
		SurdocLog.i("SYNC","["+file.getName()+"] complete.");
		updateCompleteTime();
		Message msg = Message.obtain();
		status = TASK_STATUS_COMPLETE;
		msg.arg1 = MESSAGE_TASK_COMPLETE;
		Bundle bundle = new Bundle();
		bundle.putBoolean("BUNDLE_KEY_IF_STATISTIC", isStatistic);
		msg.setData(bundle);
		msg.obj = this;
		handler.handleMessage(msg);
	}

	@Override
	public boolean equals(Object o) {
		// Tasks match on file name and remote dir, both ignoring case, and on equal status, so the
		// same file in another status counts as a different task.
		if (o instanceof SyncTask) {
			SyncTask task =(SyncTask)o;
			return (this.getFile().getName().equalsIgnoreCase(task.getFile().getName()) 
					&& this.getRemoteDirPath().equalsIgnoreCase(task.getRemoteDirPath()) && (this.getStatus() == task.getStatus()));
		}
		return false;
	}

	public String getAccount() {
		return account;
	}

	public String getCompleteTime() {
		return completeTime;
	}

	Context getContext() {
		return context;
	}

	protected String getCreatedName() {
		return createdName;
	}

	public String getDigest() {
		return digest;
	}

	public File getFile() {
		return file;
	}
	
	public String getFileFullPath() {
		// An empty remote dir gives just the name; "docs" and "a.txt" give "docs/a.txt".
		return "".equals(getRemoteDirPath())?file.getName():getRemoteDirPath()+"/"+file.getName();
	}
	
	public String getFolderId() {
		return folderId;
	}

	protected String getId() {
		return id;
	}

	public String getPassword() {
		return password;
	}

	public int getProgress() {
		return progress;
	}

	public String getRemoteDirPath() {
		return remoteDirPath;
	}

	public String getRemoteRootPath() {
		return remoteRootPath;
	}
	public int getStatus() {
		return status;
	}

	void gotoState(AbsSyncTaskState state) {
		this.state = state;
		// A local file that no longer exists finishes the task as complete instead of running the
		// step.
		if (file.exists()) {
			state.begin();
		} else {
			complete();
		}
	}
	
	public boolean isUploadPaused() {
		return uploadPaused;
	}

	public void onRequestCancelled() {
	}

	public void onRequestComplete() {
	}

	public void onRequestError(final Exception e) {
		// Both request callbacks post to the handler so the state runs on its thread; any
		// exception the state throws ends the task through breaked.
		handler.post(new Runnable() {
			public void run() {
				try {
					state.handleError(e);
				} catch (Exception ex) {
					SurdocLog.e("SYNC", ex.toString(), ex);
					breaked("task break for exception " + ex.toString());
				}

			}
		});
	}

	/**
	 * A task cancelled before this request started has no control to cancel yet; its request is
	 * cancelled here instead, so it ends through breaked and keeps its cancelled status.
	 */
	public void onRequestGetControl(RequestControl control) {
		this.control = control;
		if (status == TASK_STATUS_CANCEL) {
			control.cancel();
		}
	}

	public void onRequestResult(final HttpResult result) {
		handler.post(new Runnable() {
			public void run() {
				try {
					state.handleResult(result);
				} catch (Exception e) {
					SurdocLog.e("SYNCE", e.toString(), e);
					breaked("task break for exception " + e.toString());
				}
			}
		});
	}

	public void onRequestStart() {
	}

	public void onRequestUpdateProgress(int progress) {
		updateProgress(progress);
	}

	/**
	 * A null digest ends the task through breaked.
	 */
	public void run() {
		// The digest must be ready before the check state begins, since that state sends it to the
		// server.
		digest = SyncFileUtils.calculateDigest(file);
		if (digest != null) {
			gotoState(new SyncTaskCheckFileExistState(this));
		} else {
			breaked("digest calculation failed");
		}
	}

	void sendHttpRequest(HttpRequest req) {
		// After stop, the next request is not sent and the task ends through breaked; the upload
		// variant below does the same.
		if (isStop) {
			breaked("stop!");
		} else {
			ServiceContainer.getInstance().getBacupHttpHandler()
			.doRequest(req, this, this);
		}
	}
	
	void sendUpLoadHttpRequest(HttpRequest req) {
		if ( isStop ) {
			breaked("stop!");
		} else {
			ServiceContainer.getInstance().getBacupHttpHandler().doUpLoadRequest( req, this, this );
		}
	}

	protected void setCreatedName(String createdName) {
		this.createdName = createdName;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	protected void setId(String id) {
		this.id = id;
	}

	public void setRemoteRootPath(String remoteRootPath) {
		this.remoteRootPath = remoteRootPath;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUploadPaused(boolean uploadPaused) {
		this.uploadPaused = uploadPaused;
	}

	public void stop() {
		this.isStop = true;
	}

	public void updateProgress(int progress) {
		// Only the current value is checked: while it is below 100 the new value is taken as
		// given, and once it reaches 100 it stays there, e.g. 100 followed by 50 keeps 100.
		if (this.progress < 100) {
			this.progress = progress;
		} else {
			this.progress = 100;
		}
		Message msg = Message.obtain();
		msg.arg1 = 106;
		// A completed task neither returns to TASK_STATUS_START nor reports progress.
		if (status != TASK_STATUS_COMPLETE) {
			status = TASK_STATUS_START;
			handler.handleMessage(msg);
		}
	}

	
}
