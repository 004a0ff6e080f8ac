/*
 * Pull-to-refresh callback for the news list: each pull starts a new RefreshTask, which reaches
 * the activity through this listener's activity field.
 */
package com.lorranix.ddlib.qinghua.push;

import com.lorranix.ddlib.qinghua.listview.ui.ListViewWithFlush;
import com.lorranix.ddlib.qinghua.listview.ui.OnRefreshListener;

final class  RefreshListener implements OnRefreshListener{
     final NewsCenterActivity activity;
     private final  ListViewWithFlush   listView;

	RefreshListener(NewsCenterActivity activity, ListViewWithFlush  listView) {
		this.activity = activity;
		this.listView = listView;
	}
	
	@Override
	public final void onRefresh() {
		new RefreshTask(this,listView).execute(null, null, null);
	}

   
}
