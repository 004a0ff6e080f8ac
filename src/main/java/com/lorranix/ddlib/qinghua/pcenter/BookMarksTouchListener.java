/*
 * Touch listener for the bookmarks screen that returns false for every event, so the views keep
 * their own touch handling.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.view.MotionEvent;
import android.view.View;

final class BookMarksTouchListener implements View.OnTouchListener {
	final MyBookMarks bookMarks;
	BookMarksTouchListener(MyBookMarks bookMarks) {
		this.bookMarks = bookMarks;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
