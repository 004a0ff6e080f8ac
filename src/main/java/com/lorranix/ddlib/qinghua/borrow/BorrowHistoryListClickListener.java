/*
 * Click handler for a BorrowHistoryList screen that finishes it when the clicked view's id is
 * lsjylistback; any other view id does nothing.
 */
package com.lorranix.ddlib.qinghua.borrow;

import android.view.View;

import com.lorranix.ddlib.qinghua.R;

final class BorrowHistoryListClickListener implements View.OnClickListener {
	
	final BorrowHistoryList list;
	
	BorrowHistoryListClickListener(BorrowHistoryList list) {
		this.list = list;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.lsjylistback) {
			this.list.finish();
		}
	}
}
