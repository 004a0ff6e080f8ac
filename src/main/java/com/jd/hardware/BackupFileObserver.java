/*
 * Watches one folder and, when a file in it finishes being written or is moved into it, waits two
 * seconds and then reports the file's full path with the root label given at construction to a
 * change listener. Other events are ignored, as are all events when no listener is set.
 */
package com.jd.hardware;

import android.os.FileObserver;

import com.jd.util.SurdocLog;

public class BackupFileObserver extends FileObserver {
	
	private OsStatusMonitor.IFileChangeListener listener;
	private String folder;
	private String root;

	public BackupFileObserver(String sdcardType, String path,
			OsStatusMonitor.IFileChangeListener listener) {
		super(path);
		this.folder = path;
		this.root = sdcardType;
		this.listener = listener;
	}

	public String getFolder()
	{
		return this.folder;
	}
	@Override
	public void onEvent(int event, String path) {
		switch (event) {
		case CLOSE_WRITE:
		case MOVED_TO:
			SurdocLog.e("FILE", path + " event=" + event	
					+ "=====================");
			if (listener != null) {
				
				try {
					// This sleep blocks the observer callback, so further events wait behind it
					// for two seconds.
					Thread.sleep(2 * 1000);
				} catch (InterruptedException e) {
					SurdocLog.e("BackupFileObserver.onEvent(): InterruptedException", e.toString());
				}
				
				// FileObserver passes a path relative to the watched folder, so folder
				// "/sdcard/DCIM" and path "a.jpg" give "/sdcard/DCIM/a.jpg".
				listener.onFileChanged(this.root, this.folder + "/" + path);
				SurdocLog.i("FILE", "event send for file: " + this.folder + "/" + path);
			}
			break;			
		default:
			break;
		}
	}
}
