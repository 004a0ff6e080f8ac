/*
 * Coordinates automatic backup: it owns a HandlerThread and a SyncHandler, watches network state
 * and the existing non-OTHERS backup folders, and turns those events and setting changes into
 * numbered messages for the handler. beginSync triggers a full BackupWorker scan, and tasks from
 * scans or file events stay in onGoingTasks until their finish message, which also feeds
 * statisticInfo. When a scan completes and the queue drains, a restart is scheduled a minute later
 * and a summary notification is shown. stopSync cancels the tasks, the worker and the pending
 * restart.
 */
package com.jd.surdoc.sync;

import android.content.Context;
import android.os.Message;

import com.jd.hardware.OsStatusMonitor;
import com.jd.hardware.OsStatusMonitor.IFileChangeListener;
import com.jd.hardware.OsStatusMonitor.INetworkChangeListener;
import com.jd.surdoc.R;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.sync.SyncFileConfig.BACKUP_FILE_TYPE;
import com.jd.surdoc.sync.taskbac.SyncTaskBac;
import com.jd.util.FileUtil;
import com.jd.util.NetworkUtil;
import com.jd.util.NetworkUtil.NETWORK_TYPE;
import com.jd.util.NotificationUtil;
import com.jd.util.SurdocLog;

import java.io.File;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class SyncFileController implements IFileChangeListener,INetworkChangeListener {
	Context context;
	private SyncProcessor processor;
	SyncFileConfig config;
	Thread backupWorkerThread;
	/**
	 * Shared by the worker thread, the handler and the completion thread; Vector synchronizes each
	 * call, and an empty list is what lets the worker queue its next file.
	 */
	Vector<SyncTaskBac> onGoingTasks = new Vector<SyncTaskBac>();
	private OsStatusMonitor monitor;
	SyncHandler handler;
	public static final String TAG = "PSC";
	
	SyncState syncState = SyncState.Stop;
	Timer restartTime = new Timer();

	StatisticInfo statisticInfo = new StatisticInfo();
	/**
	 * Checked only for the initial-scan message; file-change tasks are still queued while locked.
	 */
	private boolean locked;
	
	public SyncFileController(Context context){
		this.context=context;
		processor = new SyncProcessor(this);
		// The processor must be started before its looper is taken, since HandlerThread.getLooper
		// returns null for a thread that has not started.
		processor.start();
		handler = new SyncHandler(this, processor.getLooper());
		config = new SyncFileConfig(context);

		locked = false;
		monitor = new OsStatusMonitor();
		monitor.startMonitoringNetworkChanges(context, this);
		// new files in the backup folders there are (all of the storage, OTHERS, is left to the scans)
		for (BACKUP_FILE_TYPE type : BACKUP_FILE_TYPE.values()) {
			if (type != BACKUP_FILE_TYPE.OTHERS && new File(type.getLocalRootPath()).isDirectory()) {
				monitor.startMonitoringFileChanges(type.getRemoteFolder(), type.getLocalRootPath(), this);
			}
		}

	}
	
	/**
	 * Rejects null, empty and hidden paths: neither the whole path nor its last slash-separated
	 * segment may start with a dot. For example "/sdcard/DCIM/a.jpg" passes, while ".cache/a.jpg"
	 * and "/sdcard/.b.jpg" fail.
	 */
	final boolean checkFilePath(String filePath) {
		if(filePath == null || filePath.length() == 0) {
			return false;
		} else if(filePath.startsWith(".")) {
			return false;
		} else {
			String[] fileParts = filePath.split("/");
			
			if(fileParts.length == 1) {
				return true;
			} else {
				String fileName = fileParts[fileParts.length - 1];
				
				if(fileName.startsWith(".")) {
					return false;
				} else {
					return true;
				}
			}
		}
	}
	
	/**
	 * Matching uses SyncTaskBac.equals; an exception during iteration counts as not ongoing.
	 */
	final boolean checkTaskOngoing(SyncTaskBac task) {
		try {
			Iterator<SyncTaskBac> iterator = onGoingTasks.iterator();
			while(iterator.hasNext()) {
				SyncTaskBac nextTask = iterator.next();
				
				if(nextTask.equals(task)) {
					return true;
				}
			}
			
			return false;
		} catch(Exception e) {
			SurdocLog.e(TAG, e.toString(), e);
			return false;
		}
	}	

	/**
	 * Runs on a new thread so the caller is not blocked while it polls every second for the task
	 * queue to drain.
	 */
	final void onCompletion() {
		
		new Thread(){
			public void run() {
				try {
					while(onGoingTasks.size() > 0) {
						Thread.sleep(1000);
					}
					
					// stopSync cancels the timer and sets it to null, and beginSync creates a fresh
					// one, so a null timer means sync was stopped and no restart is scheduled.
					Timer timer = restartTime;
					if(timer != null) {
						// restart the sync one minute later
						timer.schedule(new TimerTask() {
							public void run() {
								beginSync();
							}
						}, 60 * 1000);
					}
					
					if(statisticInfo.sum() == 0){
						return;
					}
					StatisticInfo sticInfo = (StatisticInfo)statisticInfo.clone();
					SurdocLog.i(TAG, "statistic "+sticInfo.getPhotos()+" "+sticInfo.getVideos()+" "+sticInfo.getAudios()+" "+
							sticInfo.getRecords()+" "+sticInfo.getOthers());
					String notificationText = context.getString(R.string.backup_notification_content);
					MessageFormat formatNotificationText = new MessageFormat(notificationText);
					// Example: 3 photos, 2 videos, 1 record, 0 audios and 4 others fill the
					// pattern's three arguments with 5, 1 and 4.
					Object[] numbers = new Object[3];
					numbers[0] = sticInfo.getPhotos()+sticInfo.getVideos();
					numbers[1] =  sticInfo.getAudios()+sticInfo.getRecords();
					numbers[2] = sticInfo.getOthers();

					String notificationContent = formatNotificationText.format(numbers);
					NotificationUtil.sendBackupFinishNotify(context, context.getString(R.string.backup_notification_title),
							notificationContent);
				} catch(Exception e) {
					e.printStackTrace();
				}
				
			};
		}.start();
	}
	
	/**
	 * Acts only when not already in Start: it sets Start, makes sure a restart timer exists and
	 * sends the initial-scan message.
	 */
	public synchronized void beginSync() {
		SurdocLog.i(TAG, "SyncState beginSync"+syncState);
		if(syncState != SyncState.Start) {
			syncState = SyncState.Start;
			if(restartTime == null) {
				restartTime = new Timer();
			}
	
			Message message = Message.obtain();
			message.arg1 = 0;
			// handleMessage is called directly rather than sent, so the message runs on the
			// calling thread; only the tasks it posts run on the processor's looper.
			handler.handleMessage(message);
		}
	}
	
	/**
	 * Sync may run only with a stored server name, at least one upload switch on, and Wi-Fi when
	 * Wi-Fi-only is set; any exception yields false.
	 */
	public boolean checkSyncConditions() {
		try {
			boolean isImportantUpload = ServiceContainer.getInstance().getAppStateService().isImportantUpload(context);
			boolean isCameraUpload = ServiceContainer.getInstance().getAppStateService().isCameraUpload(context);
			
			boolean isUseWifiOnly = ServiceContainer.getInstance().getAppStateService().isUseWifiOnly(context);
			
			NETWORK_TYPE networkType = NetworkUtil.getCurrentNetworkType(context);
			
			if(ServiceContainer.getInstance().getAppStateService().getServerName(context) == null) {
				SurdocLog.e(TAG, "[checkSyncConditions] return false, for no login result.");
				return false;				
			}
			
			if(!isImportantUpload && !isCameraUpload) {
				SurdocLog.e(TAG, "[checkSyncConditions] return false, for uploadCamera is off.");
				return false;				
			}
			
			if(isUseWifiOnly && networkType != NETWORK_TYPE.WIFI) {
				SurdocLog.e(TAG, "[checkSyncConditions] return false, for useMobile is off but it's mobile network.");
				return false;				
			}
			
			return true;
		} catch(Exception e) {
			SurdocLog.e(TAG, "[checkSyncConditions] return false, for exceptions");
			SurdocLog.e(TAG, e.toString(), e);
		}
		
		return false;
	
	}

	/**
	 * Sync is stopped before the looper quits, so the pending task callbacks are removed from the
	 * handler first.
	 */
	public void destroy(){
		try{
			NotificationUtil.cancelNotification(context, 10000);
			statisticInfo.clear();
			stopSync();
			monitor.stopMonitoringNetworkChanges(context);
			monitor.stopMonitoringFileChanges();
			processor.getLooper().quit();
			// the next getFileSyncController makes a controller with a live looper
			ServiceContainer.getInstance().recycle();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public StatisticInfo getStatisticInfo() {
		return statisticInfo;
	}

	/**
	 * True for camera-typed files with a video or photo suffix, and for any file with an
	 * audio-record suffix; the worker wraps these files in BackupFile.
	 */
	public boolean isChangeFileName(File file){
	
		return ((config.getFileType(file)==BACKUP_FILE_TYPE.CAMERA1||config.getFileType(file)==BACKUP_FILE_TYPE.CAMERA2)
		&&FileUtil.checkEndsWithInStringArray(file.getName(),context.getResources().getStringArray(R.array.backupStatisticTypeVideos))
		
		)||
		(((config.getFileType(file)==BACKUP_FILE_TYPE.CAMERA1||config.getFileType(file)==BACKUP_FILE_TYPE.CAMERA2)
				&&FileUtil.checkEndsWithInStringArray(file.getName(),context.getResources().getStringArray(R.array.backupStatisticTypePhotos))))||
				FileUtil.checkEndsWithInStringArray(file.getName(),context.getResources().getStringArray(R.array.backupStatisticTypeAudioRecord));
	}
	
	public boolean isLocked() {
		return locked;
	}

	public void lock() {
		locked = true;
	}

	@Override
	public void onFileChanged(String remoteFolder, String filePath) {
		Message message = Message.obtain();
		message.arg1 = 1;
		message.obj = new String[] { remoteFolder, filePath };
		handler.handleMessage(message);
	}

	@Override
	public void onNetworkChange(NETWORK_TYPE networkType) {
		// The network type argument is not passed on; the handler re-reads the conditions itself.
		Message message = Message.obtain();
		message.arg1 = 2;
		handler.handleMessage(message);
	}

	public void onSettingChange(){
		Message message = Message.obtain();
		message.arg1 = 3;
		handler.handleMessage(message);
	}
	
	
	/**
	 * Counts one finished file in the first matching bucket, checked in this order: camera video,
	 * camera photo, audio record, audio, then others. A name that matches both a record suffix and
	 * an audio suffix therefore counts as a record.
	 */
	public void statistics(File file ){
		
			if((config.getFileType(file)==BACKUP_FILE_TYPE.CAMERA1||config.getFileType(file)==BACKUP_FILE_TYPE.CAMERA2)&&
					FileUtil.checkEndsWithInStringArray(file.getName(),context.getResources().getStringArray(R.array.backupStatisticTypeVideos))){
				statisticInfo.addVideos();
			}else if((config.getFileType(file)==BACKUP_FILE_TYPE.CAMERA1||config.getFileType(file)==BACKUP_FILE_TYPE.CAMERA2)&&
					FileUtil.checkEndsWithInStringArray(file.getName(),context.getResources().getStringArray(R.array.backupStatisticTypePhotos))){
				statisticInfo.addPhotos();
			}else if(FileUtil.checkEndsWithInStringArray(file.getName(),context.getResources().getStringArray(R.array.backupStatisticTypeAudioRecord))){
				statisticInfo.addRecords();
			}else if(FileUtil.checkEndsWithInStringArray(file.getName(),context.getResources().getStringArray(R.array.backupStatisticTypeAudio))){
				statisticInfo.addAudios();
			}else
				statisticInfo.addOthers();
			
	}
	
	public void stopSync() {
		try {
			SurdocLog.i(TAG, "SyncState stopSync"+syncState);
			// Set to null so beginSync creates a new timer.
			if(restartTime != null) {
				restartTime.cancel();
				restartTime = null;
			}
			
			// A Complete run keeps its state here. Otherwise each task is stopped, its pending
			// post is removed from the handler and it is dropped from the list, and the interrupt
			// ends the worker's five-second wait.
			if(syncState != SyncState.Complete) {
				syncState = SyncState.Stop;
					
				Iterator<SyncTaskBac> iterator = onGoingTasks.iterator();
				while(iterator.hasNext()) {
					SyncTaskBac nextTask = iterator.next();
	
					nextTask.stop();
					handler.removeCallbacks(nextTask);
					iterator.remove();
				}		
				
				if(backupWorkerThread != null) {
					backupWorkerThread.interrupt();
				}
			}
		} catch(Exception e) {
			SurdocLog.e(TAG, e.toString(), e);
		}
	}
	
	public void unlock() {
		locked = false;
	}
	
}
