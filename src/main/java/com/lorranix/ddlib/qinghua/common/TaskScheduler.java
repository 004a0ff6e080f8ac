/*
 * Runs Runnables on new threads, with at most five running at once; the rest wait in a FIFO list.
 * Each worker must call onTaskFinished when it finishes, because that call is the only place a
 * slot is freed and the next pending task started. Both lists are changed only inside synchronized
 * methods.
 */
package com.lorranix.ddlib.qinghua.common;

import java.util.ArrayList;

/**
 * 任务调度，最多五个并发任务
 */
public final class TaskScheduler {

	private ArrayList runningTasks = new ArrayList();

	private ArrayList pendingTasks = new ArrayList();

	private static TaskScheduler instance = null;

	public static TaskScheduler getInstance() {
		if (null == instance) {
			instance = new TaskScheduler();
		}
		return instance;
	}

	/**
	 * A new task starts at once only when fewer than five are running; otherwise it waits in the
	 * queue.
	 */
	public final synchronized void enqueue(Runnable worker) {
		pendingTasks.add(worker);
		if (runningTasks.size() < 5) {
			startNextTask();
		}
	}

	public final synchronized void onTaskFinished(Runnable worker) {
		runningTasks.remove(worker);
		startNextTask();
	}

	/**
	 * Only called from the synchronized methods, so it runs under the scheduler's lock.
	 */
	private void startNextTask() {
		if (!pendingTasks.isEmpty()) {
			Runnable worker = (Runnable) pendingTasks.get(0);
			pendingTasks.remove(0);
			runningTasks.add(worker);
			new Thread(worker).start();
		}
	}

}
