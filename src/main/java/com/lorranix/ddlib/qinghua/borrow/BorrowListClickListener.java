/*
 * Finishes the owning BorrowList on any click, without checking which view was clicked.
 */
package com.lorranix.ddlib.qinghua.borrow;

import android.view.View;

final class BorrowListClickListener implements View.OnClickListener {
	
	final BorrowList list;
	
	BorrowListClickListener(BorrowList list) {
		this.list = list;
	}

	@Override
	public final void onClick(View v) {
		this.list.finish();
	}
}
