/*
 * Records where the search list stops: each time scrolling goes idle, the screen's scrollPosition
 * gets the last visible position minus one.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.widget.AbsListView;

final class SearchScrollListener implements AbsListView.OnScrollListener {

	final MySearch search;
	SearchScrollListener(MySearch search) {
		this.search = search;
	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// Example: a last visible row of 9 stores 8.
			search.scrollPosition = view.getLastVisiblePosition() - 1;
		}
	}
}
