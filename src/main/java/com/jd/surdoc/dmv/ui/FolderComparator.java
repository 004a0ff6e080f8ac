/*
 * Sorts folders so the download folder comes first, then the received folder, then the public
 * folder, and treats all other pairs as equal. It reads the ids from the adapter fields that
 * setFolderInfoData fills before it sorts.
 */
package com.jd.surdoc.dmv.ui;

import com.jd.surdoc.dmv.beans.FolderInfo;

import java.util.Comparator;

class FolderComparator implements Comparator<FolderInfo> {
	final FileListAdapter adapter;
	FolderComparator(FileListAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public int compare(FolderInfo f1, FolderInfo f2) {
		if(f1.getDirId().equals(adapter.DLId))
			return -1;
		if(f2.getDirId().equals(adapter.DLId))
			return 1;
		if(f1.getDirId().equals(adapter.receivedId))
			return -1;
		if(f2.getDirId().equals(adapter.receivedId))
			return 1;
		if(f1.getDirId().equals(adapter.publicId))
			return -1;
		if(f2.getDirId().equals(adapter.publicId))
			return 1;
		return 0;
	}

}
