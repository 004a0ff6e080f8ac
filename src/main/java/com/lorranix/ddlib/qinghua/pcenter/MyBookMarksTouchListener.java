/*
 * Handles taps on the bookmark screen's back, next-page and edit buttons. It acts only on
 * ACTION_UP, and reads or changes the paging and edit state held on the MyBookMarks activity.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.view.MotionEvent;
import android.view.View;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.Common;

final class MyBookMarksTouchListener implements View.OnTouchListener {

	final MyBookMarks bookMarks;

	MyBookMarksTouchListener(MyBookMarks mybookmarks) {
		bookMarks = mybookmarks;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Returning false for every other action leaves down and move events to the view's own
		// handling.
		if (event.getAction() != MotionEvent.ACTION_UP)
			return false;
		int id = v.getId();
		if (id == R.id.mybookmarklistback) {
			Common.isLoading = false;
			Common.isRefreshing = false;
			bookMarks.finish();
		} else if (id == 201) {
			// 下一页
			bookMarks.currentPage++;
			// Clamps to the last page: with pageCount 3 and currentPage 2, the increment gives 3,
			// which drops back to 2, and that page loads again.
			if (bookMarks.currentPage >= bookMarks.pageCount)
				bookMarks.currentPage = bookMarks.pageCount - 1;
			bookMarks.loadBookmarks();
		} else if (id == R.id.mybookmarklisthome) {
			// editMode 0 switches into edit mode; any other value leaves it.
			if (bookMarks.editMode == 0) {
				bookMarks.enterEditMode();
				return true;
			} else {
				bookMarks.exitEditMode();
			}
		}
		return true;
	}
}
