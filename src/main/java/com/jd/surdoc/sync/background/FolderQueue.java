/*
 * Wraps a LinkedList, adding at its tail and taking from its head.
 */
package com.jd.surdoc.sync.background;

import com.jd.surdoc.dmv.beans.FolderInfo;

import java.util.LinkedList;

/**
 * The folders still to fetch, first in first out.
 */
public class FolderQueue {
	private LinkedList<FolderInfo> folders = new LinkedList<FolderInfo>();

	public void enqueue(FolderInfo folder) {
		folders.addLast(folder);
	}

	/**
	 * Throws NoSuchElementException on an empty queue; check isEmpty first.
	 */
	public Object dequeue() {
		return folders.removeFirst();
	}

	public boolean isEmpty() {
		return folders.isEmpty();
	}

	public int size() {
		return folders.size();
	}
}
