/*
 * Walks the camera backup root and then external storage depth-first on its own thread, turning
 * each visible file into a SyncTaskBac that the listener queues. It feeds one task at a time:
 * before each file it waits until the controller's onGoingTasks list is empty. It aborts with
 * DMVException whenever sync conditions fail or the state is Stop. Only a scan that finishes both
 * trees marks the controller Complete and calls onCompletion.
 */
package com.jd.surdoc.sync;

import android.os.Environment;

import com.jd.surdoc.dmv.services.DMVException;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.sync.SyncFileConfig.BACKUP_FILE_TYPE;
import com.jd.surdoc.sync.taskbac.SyncTaskBac;
import com.jd.util.SurdocLog;

import java.io.File;

/*
 * scans the backup folders and hands new backup tasks to the listener
 */
class BackupWorker implements Runnable {
	final SyncFileController controller;
	UpdateTaskListener listener;
	final boolean isImportantUpload;
	/**
	 * Both upload switches are read once at construction, so during a scan only
	 * checkSyncConditions reflects later setting changes.
	 */
	final boolean isCameraUpload;
	
	public BackupWorker(SyncFileController controller, UpdateTaskListener listener) {
		this.controller = controller;
		this.listener = listener;
		
		this.isImportantUpload = ServiceContainer.getInstance().getAppStateService().isImportantUpload(controller.context);
		this.isCameraUpload = ServiceContainer.getInstance().getAppStateService().isCameraUpload(controller.context);		
	}
	
	private void goThroughFolderStructure(File file) throws DMVException, InterruptedException{
		//Check the status.
		if(!controller.checkSyncConditions() || controller.syncState == SyncState.Stop) {
			throw new DMVException(1000);
		}
		
		// Hidden directories (name starting with a dot) are skipped with their whole subtree;
		// listFiles returns null for an unreadable folder, which ends this branch.
		if(file != null && file.isDirectory() && !file.getName().startsWith(".")) {
			File[] fileList=file.listFiles();
			if(fileList == null) {
				return;
			}
			for(int i=0;i<fileList.length;i++){
				
				final File fileInList=fileList[i];
				if(fileInList.isFile()&&fileInList.exists()){
					//A file is a valid target to sync!
					while(controller.onGoingTasks.size() > 0) {
						Thread.sleep(5000);
					}
					
					if(fileInList.getName().startsWith(".")) {
						continue;
					}
					
					if(!controller.checkSyncConditions() || controller.syncState == SyncState.Stop) {
						throw new DMVException(1000);
					}
					
					File originalFile = fileInList;
					BACKUP_FILE_TYPE type = controller.config.getFileType(fileInList);
					if(controller.isChangeFileName(fileInList)){
						originalFile = new BackupFile(fileInList.getParentFile(),fileInList.getName());
					}
					
					final SyncTaskBac task = new SyncTaskBac(controller.context, originalFile, controller.handler, type.getRemoteFolder());
										
					// OTHERS files need both the config's uploadable check and the
					// important-upload switch, camera files need only the camera switch, and every
					// other type needs only the important switch.
					if(type == BACKUP_FILE_TYPE.OTHERS) {
						if(controller.config.isUploadable(originalFile.getName()) && isImportantUpload) {
							listener.onUpdated(task);
						}
					} else if(type == BACKUP_FILE_TYPE.CAMERA1 || type == BACKUP_FILE_TYPE.CAMERA2) {
						if(isCameraUpload) {
							listener.onUpdated(task);
						}
						
					} else {
						if(isImportantUpload) {
							listener.onUpdated(task);
						}
					}			
				}else{
					goThroughFolderStructure(fileInList);
				}
			}
		}
	}
	

	@Override
	public void run() {
		try {
			SurdocLog.e("PSC", "is upload");
			
			// Go through the backup folder
			File backupRoot=new File(BACKUP_FILE_TYPE.CAMERA2.getLocalRootPath());				
			// check exists.
			if(backupRoot.exists()){
				// scan files.
				goThroughFolderStructure(backupRoot);
			}
						
			// go throught the sdcard
			File sdcard=Environment.getExternalStorageDirectory();
			if(sdcard.exists())
				goThroughFolderStructure(sdcard);
			
			controller.syncState = SyncState.Complete;
			controller.onCompletion();
		} catch(Exception e) {
			SurdocLog.e("PSC", e.toString(), e);
		}
	}
}
