/*
 * Refresh pass for the news list. The background step posts the list request again through
 * releaseCommonState. The main-thread step empties messages and messageIds, restores the 0000
 * placeholder, notifies the adapter and ends the list view's refreshing state.
 */
package com.lorranix.ddlib.qinghua.push;

import android.os.AsyncTask;

import com.lorranix.ddlib.qinghua.listview.ui.ListViewWithFlush;

final class RefreshTask extends AsyncTask{

	final RefreshListener refreshListener;
    private final  ListViewWithFlush   listView;

	RefreshTask(RefreshListener refreshListener,ListViewWithFlush  listView) {
		this.refreshListener = refreshListener;
		this.listView = listView;
	}
	
	@Override
	protected final Object  doInBackground(Object... params) {		
		refreshListener.activity.releaseCommonState();
		return null;
	}


	@Override
	protected final void onPostExecute(Object obj) {
		// Rows from the new response are added by NewsListHandler, which appends to these lists
		// and installs a fresh adapter.
		refreshListener.activity.messages.clear();
		refreshListener.activity.messageIds.clear();		
		refreshListener.activity.messageIds.add("0000");
				
	    refreshListener.activity.adapter.notifyDataSetChanged();		 
		listView.finishRefresh();
	}	
	
 }
