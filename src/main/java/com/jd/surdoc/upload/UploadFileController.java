/*
 * Uploads files one at a time. Picked files collect in waitUploadFileList, and uploadFiles or
 * uploadShareFiles turns them into SyncTask objects on the shared UpdateTaskQueue. uploadNext
 * polls the next waiting task and runs it on its own thread. Each task is built with the Handler
 * from generateUploadHandler, whose thread advances the queue on completion or error. Before each
 * message to the UI handler set by setHandler, that thread rebuilds the UploadListWrapper
 * snapshot. runningTask stops uploadNext from starting a second task, and tasksCanceled stops the
 * chain.
 */
package com.jd.surdoc.upload;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.jd.surdoc.dmv.beans.FolderInfo;
import com.jd.surdoc.dmv.ui.UploadListWrapper;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.sync.task.SyncTask;
import com.jd.util.SurdocLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UploadFileController {

	Context ctx;
	/**
	 * addFile keeps this list free of duplicates, as judged by File.equals.
	 */
	private List waitUploadFileList = new ArrayList();
	private List completeFileList = new ArrayList();

	/**
	 * Swapped in whole by updateUploadListWrapper; volatile so reads on the UI thread see the
	 * newest snapshot.
	 */
	private volatile UploadListWrapper uploadListWrapper;

	private Handler uploadHandler;
	private Timer uploadTimer;
	private static final int UPLOAD_TIMER_PERIOD = 1000;
	private Handler handler; 
	
	private FolderInfo remoteFolder;
	volatile UpdateTaskQueue taskQueue = UpdateTaskQueue.getInstance();
	
	SyncTask runningTask;
	/**
	 * Set by cancelAllUploadFiles and reset by startUploadFiles; while it is true, the timer ticks
	 * and the complete and error callbacks return at once.
	 */
	boolean tasksCanceled=false;
	public UploadFileController(Context context) {
		this.ctx = context;
		uploadListWrapper = new UploadListWrapper();
	}

	/**
	 * Ticks once a second starting now and adds 10 each time: 10, 20, ..., 90, after which the
	 * progress is left alone until ontaskComplete sets 100. The progress is applied only while
	 * runningTask is still the task at taskIndex.
	 */
	private void startUploadTimer(final int taskIndex) {
		uploadTimer = new Timer();
		uploadTimer.schedule(new TimerTask() {
			private int progress = 0;

			@Override
			public void run() {
				if(tasksCanceled)return;
				progress += 10;
				
				// simulated progress, capped at 90 until the task completes
				if (progress <= 90) {
					if(taskIndex == taskQueue.getTaskIndex(runningTask)){
						runningTask.updateProgress(progress);
					}
				}

			}
		}, 0, UPLOAD_TIMER_PERIOD);

	}

	private void updateUploadListWrapper() {

		ArrayList adapterItems = taskQueue.generateAdapterItems();
		SurdocLog.w(
				"[UploadFileController]",
				"[updateUploadListWrapper]adapterItems.size bffore add title:"
						+ adapterItems.size());
		// Built whole before it is handed out: the upload list reads it on the UI thread while
		// this runs on the upload thread.
		UploadListWrapper wrapper = new UploadListWrapper();
		wrapper.setAdapterItems(adapterItems);
		wrapper.updateWrapper();
		uploadListWrapper = wrapper;
		SurdocLog.w(
				"[UploadFileController]",
				"[updateUploadListWrapper]adapterItems.size after add title:"
						+ adapterItems.size());
	}

	public void addFile(File file) {
		SurdocLog.w("[UploadFileController]", "[addFile]file:"
				+ file.getName());
		if (!waitUploadFileList.contains(file)) {
			waitUploadFileList.add(file);
		}
	}

	/**
	 * The flag is set first, so callbacks arriving during cancelAll return early. Nulling
	 * runningTask lets a later uploadNext poll again.
	 */
	public void cancelAllUploadFiles() {
		tasksCanceled=true;
		taskQueue.cancelAll();
		runningTask=null;
	}

	public void clear() {
		taskQueue.clear();
		waitUploadFileList.clear();
		completeFileList.clear();
		if (uploadTimer != null)
			uploadTimer.cancel();
		runningTask=null;
	}

	public Handler generateUploadHandler() {
		if (uploadHandler == null) {
			// Created once and reused, so every task's callbacks are handled one message at a time
			// on this thread.
			final HandlerThread handlerThread = new HandlerThread("ddd");
			handlerThread.start();
			uploadHandler = new Handler(handlerThread.getLooper()) {
				@Override
				public void handleMessage(final Message msg) {
					SurdocLog.w("[UploadFileController]",
							"[UploadHandler]msg.what:" + msg.what + "msg.arg1:"
									+ msg.arg1);
					// what 105 is folded into arg1, so it takes the error branch whatever arg1
					// was. arg1 4 completes the task, and any other arg1 goes to the UI unchanged.
					if (msg.what == 105) {
						msg.arg1 = 105;
					}
					switch (msg.arg1) {
					case 4:
						ontaskComplete();
						notifyUi(4);
						break;
					case 105:
						ontaskError();
						notifyUi(106);
						break;
					default:
						notifyUi(msg.arg1);
						break;
					}

				}
			};
		}
		return uploadHandler;
	}

	public List getCompleteFileList() {
		return completeFileList;
	}

	public FolderInfo getRemoteFolder() {
		return remoteFolder;
	}

	public UpdateTaskQueue getTaskQueue() {
		return taskQueue;
	}

	public List getUploadFiles() {
		return waitUploadFileList;
	}

	public UploadListWrapper getUploadListWrapper() {
		return uploadListWrapper;
	}

	public List getWaitUploadFileList() {
		return waitUploadFileList;
	}

	public boolean isFileChecked(File file) {
		SurdocLog.w("[UploadFileController]", "[isFileChecked]file:"
				+ file.getName());
		return waitUploadFileList.contains(file);
	}

	public boolean isTaskQueueEmpty() {
		return taskQueue.getTasklist().isEmpty();
	}

	public boolean isUploading() {
		return !(taskQueue == null) && !taskQueue.isComplete();
	}

	/**
	 * The snapshot is rebuilt first, so the UI reads the state as of this call when msgId arrives
	 * one second later. If no handler was set, the exception is printed and nothing is sent.
	 */
	public void notifyUi(int msgId) {
		SurdocLog.w("[UploadFileController]", "[notifyUi]msgId:" + msgId);
		SurdocLog
				.w("[UploadFileController]", "[notifyUi]handler:" + handler);
		Message msg = null;
		try {
			updateUploadListWrapper();
			msg = this.handler.obtainMessage();
			msg.arg1 = msgId;
			this.handler.sendMessageDelayed(msg,
					UPLOAD_TIMER_PERIOD);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void ontaskComplete() {
		SurdocLog.w("[UploadFileController]", "[ontaskComplete]");
		// After cancelAllUploadFiles or clear, runningTask is null. Returning here keeps it from
		// being used and stops the next task from starting.
		if(tasksCanceled||runningTask==null)return;
		// Sets 100 because the timer stops at 90, then stops the timer and frees the slot so that
		// uploadNext can poll.
		runningTask.updateProgress(100);

		if (uploadTimer != null)
			uploadTimer.cancel();
		runningTask = null;
		uploadNext();



	}

	public void ontaskError() {
		SurdocLog.w("[UploadFileController]", "[ontaskComplete]");
		if(tasksCanceled||runningTask==null)return;
		// a cancelled task keeps its cancelled status
		if (runningTask.getStatus() != 4) {
			runningTask.setStatus(3);
		}
		// Cleared first, because uploadNext returns early while a task is set.
		runningTask = null;
		uploadNext();

	}

	public void removeFile(File file) {
		SurdocLog.w("[UploadFileController]", "[removeFile]file:"
				+ file.getName());
		waitUploadFileList.remove(file);
	}

	public void removeWaitUploadFileList() {
		waitUploadFileList.clear();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setRemoteFolder(FolderInfo remoteFolder) {
		this.remoteFolder = remoteFolder;
	}

	public void startUploadFiles() {
		SurdocLog.w("[UploadFileController]", "[startUploadFiles]");
		tasksCanceled=false;
		uploadNext();
	}

	/**
	 * Runs off the calling thread. Each waiting file becomes a task aimed at the current remote
	 * path, the wait list is emptied, the UI is refreshed and the chain starts. uploadShareFiles
	 * differs only in taking the path as an argument.
	 */
	public void uploadFiles() {
		new Thread() {
			@Override
			public void run() {
				SurdocLog.w("[UploadFileController]", "[uploadFiles]");
				List uploadFiles = getUploadFiles();
				String currentPath = ServiceContainer.getInstance()
						.getDMVController(ctx).getCurrentPath();
				taskQueue = UpdateTaskQueue.getInstance();
				Handler handler = generateUploadHandler();
				for (Iterator iter = uploadFiles.iterator(); iter.hasNext();) {
					File file = (File) iter.next();
					SyncTask task = new SyncTask(ctx, file, handler,
							currentPath);
					taskQueue.addTask(task);
				}
				removeWaitUploadFileList();
				notifyUi(106);
				startUploadFiles();
			}
		}.start();
	}

	/**
	 * Starts the chain and advances it. It does nothing while a task is set. Otherwise it takes
	 * the first status 1 task and sets it to 0, so poll skips it next time, then runs it on a new
	 * UploadFilesThread.
	 */
	public void uploadNext() {
		SurdocLog.w("[UploadFileController]", "[uploadNext]");
		if(runningTask!=null){
			SurdocLog.w("[UploadFileController]", "[uploadNext] already have running task");
			return;
		}
		
		this.runningTask=this.taskQueue.poll();
		
		if (runningTask != null) {
			runningTask.setStatus(0);
			new UploadFilesThread().start();
		} else {
			SurdocLog.w("[UploadFileController]", "[uploadNext] all complete");
		}
		
	}

	public void uploadShareFiles(final String remotePath) {
		new Thread() {
			@Override
			public void run() {
				SurdocLog.w("[UploadFileController]", "[uploadFiles]");
				List uploadFiles = getUploadFiles();
				taskQueue = UpdateTaskQueue.getInstance();
				Handler handler = generateUploadHandler();
				for (Iterator iter = uploadFiles.iterator(); iter.hasNext();) {
					File file = (File) iter.next();
					SyncTask task = new SyncTask(ctx, file, handler,
							remotePath);
					taskQueue.addTask(task);
				}
				removeWaitUploadFileList();
				notifyUi(106);
				startUploadFiles();
			}
		}.start();
	}
	
	/**
	 * Posts a refreshed list to the UI, then runs the task on this thread. The next task is
	 * started from the upload handler's callbacks, not from here.
	 */
	class UploadFilesThread extends Thread {
		@Override
		public void run() {
			SurdocLog.w("[UploadFilesThread]", "[run]");
			if (runningTask == null) {
				SurdocLog.w("[uoploadThreadHandler]", "Complete all task");
			}else{
				notifyUi(106);
				// A cancel or clear meanwhile empties runningTask, and that task then doesn't run.
				SyncTask task = runningTask;
				if (task != null) {
					task.run();
				}
			}
		}
	}
	
}
