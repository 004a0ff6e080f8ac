/*
 * Dialog button handler that finishes the owning BorrowHistoryList screen and then dismisses the
 * dialog, ignoring which button was pressed.
 */
package com.lorranix.ddlib.qinghua.borrow;

import android.content.DialogInterface;

final class BorrowHistoryListDialogListener implements
		DialogInterface.OnClickListener {
	
	final BorrowHistoryList list;

	BorrowHistoryListDialogListener(BorrowHistoryList list) {
		this.list = list;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.list.finish();
		dialog.dismiss();
	}
}
