/*
 * Holds one shared, ordered list of SyncTask objects that the upload controller fills, scans and
 * cancels. Tasks are never removed one by one. poll hands back the first status 1 task and leaves
 * it in the list, and generateAdapterItems copies each task into a UI item keyed by its list
 * index. Changes to the list, and the poll and snapshot scans, lock the list object itself.
 */
package com.jd.surdoc.upload;

import com.jd.surdoc.dmv.ui.UpdateAdapterItem;
import com.jd.surdoc.sync.task.SyncTask;
import com.jd.util.SurdocLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class UpdateTaskQueue implements Cloneable {

	/**
	 * Created on the first getInstance call; every later caller shares this queue and its list.
	 */
	private static UpdateTaskQueue taskQueue;
	public static UpdateTaskQueue getInstance(){
		SurdocLog.w("[UpdateTaskQueue]", "[getInstance]");
		if(taskQueue==null){
			taskQueue=new UpdateTaskQueue();
		}
		return taskQueue;
	}
	private Vector tasklist = new Vector();
	/**
	 * Takes this object's monitor as well as the list lock, so it also excludes getTask.
	 */
	public synchronized void addTask(SyncTask task){
		SurdocLog.w("[UpdateTaskQueue]", "[addTask]");
		synchronized (tasklist) {
			tasklist.add(task);
		}
	}
	public void cancelAll(){
		synchronized (tasklist) {
			SurdocLog.w("[UpdateTaskQueue]", "[cancelAll]");
			// Tasks at status 1 or 2 are only relabelled 4, so poll skips them; a status 0 task,
			// the one started by uploadNext, is also told to stop.
			for(SyncTask task : (Vector<SyncTask>) tasklist){
				if(task.getStatus()==1||task.getStatus()==2){//等待的状态才修改为cancal
					SurdocLog.w("[UpdateTaskQueue]", "[cancelAll]cancel:"+task.getFile().getName());
					task.setStatus(4);
				}else if(task.getStatus()==0){
					// running task: mark as cancelled and stop it
					task.setStatus(4);
					task.cancel();
					SurdocLog.w("[UpdateTaskQueue]", "[cancelAll]cancel running:"+task.getFile().getName());
				}
			}
		}
	}
	public void clear(){
		SurdocLog.w("[UpdateTaskQueue]", "[clear]");
		synchronized (tasklist) {
			tasklist.clear();
		}
	}
	public ArrayList generateAdapterItems(){
		SurdocLog.w("[UpdateTaskQueue]", "[clone]");
		ArrayList uploadAdapterArrayList=new ArrayList();
		synchronized (tasklist) {
				// The loop index becomes each item's taskIndex, so items line up with getTask(i)
				// until the list is cleared or replaced.
				for(int i=0;i<tasklist.size();i++){
					SyncTask task=(SyncTask) tasklist.get(i);
					UpdateAdapterItem item=new UpdateAdapterItem();
					item.setFile(task.getFile());
					item.setStatus(task.getStatus());
					item.setCompleteTime(task.getCompleteTime());
					item.setProgress(task.getProgress());
					item.setTaskIndex(i);
					uploadAdapterArrayList.add(item);
					SurdocLog.w("[UpdateTaskQueue]", "[clone]Task:"+task.getFile().getName()+"||Status:"+task.getStatus()+"||index:"+i);
				}
		}
		
		return uploadAdapterArrayList;
	}
	public synchronized SyncTask getTask(int index){
		SurdocLog.w("[UpdateTaskQueue]", "[getTask]");
		return (SyncTask) tasklist.get(index);
	}
	
	public int getTaskIndex(SyncTask task){
		SurdocLog.w("[UpdateTaskQueue]", "[getTaskIndex]");
		return tasklist.indexOf(task);
	}
	public int getTaskSizeByStatus(int status){
		SurdocLog.w("[UpdateTaskQueue]", "[getTaskSizeByStatus]");
		int size=0;
		for(SyncTask task : (Vector<SyncTask>) tasklist){
			if(task.getStatus()==status){
				size++;
			}
		}
		return size;
	}
	public Vector getTasklist() {
		SurdocLog.w("[UpdateTaskQueue]", "[getTasklist]");
		return tasklist;
	}

	/**
	 * Only status 1 or 0 counts as unfinished; for example, statuses [4,3] give true, [3,1] give
	 * false, and an empty list gives true.
	 */
	public boolean isComplete(){
		SurdocLog.w("[UpdateTaskQueue]", "[isComplete]");
		Vector temp = new Vector();
		temp = (Vector) tasklist.clone();// iterate over a copy of the list

		for(SyncTask task : (Vector<SyncTask>) temp){
			if(task.getStatus() == 1 || task.getStatus() == 0){
				return false;
			}
		}
		return true;
	}
	/**
	 * The caller must move the returned task off status 1, as uploadNext does by setting 0, or the
	 * next poll returns the same task again.
	 */
	public SyncTask poll(){
		SurdocLog.w("[UpdateTaskQueue]", "[poll]");
		synchronized (tasklist) {
			Iterator it=tasklist.iterator();
			while(it.hasNext()){
				SyncTask task =(SyncTask) it.next();
				if(task.getStatus()==1){
					return task;
				}
			}
		}
		return null;
	}
	public void setTasklist(Vector tasklist) {
		this.tasklist = tasklist;
	}

	public int taskSize(){
		SurdocLog.w("[UpdateTaskQueue]", "[taskSize]");
		return tasklist.size();
	}
}
