/*
 * Dialog button handler that finishes the owning BorrowDetails screen and then dismisses the
 * dialog. The which argument is ignored, so every button acts the same.
 */
package com.lorranix.ddlib.qinghua.borrow;

import android.content.DialogInterface;

final class BorrowDetailsDialogListener implements
		DialogInterface.OnClickListener {
	
	final BorrowDetails details;

	BorrowDetailsDialogListener(BorrowDetails details) {
		this.details = details;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.details.finish();
		dialog.dismiss();
	}

}
