/*
 * Dialog button handler that closes the clicked dialog and then finishes the bookmarks activity,
 * for any button index.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.DialogInterface;

final class BookMarksExitDialogListener implements DialogInterface.OnClickListener {
	final MyBookMarks bookMarks;
	BookMarksExitDialogListener(MyBookMarks bookMarks) {
		this.bookMarks = bookMarks;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
		bookMarks.finish();
	}
}
