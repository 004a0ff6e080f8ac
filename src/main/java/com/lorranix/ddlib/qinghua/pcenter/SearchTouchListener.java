/*
 * On finger-up, the back view finishes the search screen and view id 200 sets the page and reloads
 * search history; other actions are passed through.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.view.MotionEvent;
import android.view.View;

import com.lorranix.ddlib.qinghua.R;

final class SearchTouchListener implements View.OnTouchListener {
	final MySearch search;
	SearchTouchListener(MySearch search) {
		this.search = search;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int viewId;
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			viewId = v.getId();
			if (viewId == R.id.id_mysearch_back) {
				search.finishAndRelease(2);
			} else if (viewId == 200) { //加载更多.
				// Page index 2 becomes 3 when pageCount is positive; with no pages it restarts at
				// 0.
				if (search.pageCount > 0) {
					search.pageIndex++;
				} else {
					search.pageIndex = 0;
				}
				search.loadSearchHistory();
			}
			break;
		default:
			return false;
		}
		return true;
	}
}
