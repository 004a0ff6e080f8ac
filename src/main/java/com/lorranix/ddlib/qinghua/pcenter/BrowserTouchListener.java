/*
 * On finger-up, the back view finishes the browse-history screen and view id 500 sets the page and
 * reloads history; other actions are passed through.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.view.MotionEvent;
import android.view.View;

import com.lorranix.ddlib.qinghua.R;

final class BrowserTouchListener implements View.OnTouchListener {
	final MyBrowser browser;
	BrowserTouchListener(MyBrowser browser) {
		this.browser = browser;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int viewId;
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			viewId = v.getId();
			if (viewId == R.id.id_mybrowser_back) {
				browser.finishAndRelease(2);
			} else if (viewId == 500) { //加载更多.
				// Page 2 becomes 3 when pageCount is positive; with no pages the page restarts at
				// 0.
				if (browser.pageCount > 0) {
					browser.page++;
				} else {
					browser.page = 0;
				}
				browser.loadHistory();
			}
			break;
		default:
			return false;
		}
		return true;
	}
}
