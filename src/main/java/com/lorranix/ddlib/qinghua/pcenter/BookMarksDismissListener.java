/*
 * Dialog button handler for the bookmarks screen that only closes the clicked dialog, for any
 * button index, and leaves the screen open.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.DialogInterface;

final class BookMarksDismissListener implements DialogInterface.OnClickListener {
	final MyBookMarks bookMarks;
	BookMarksDismissListener(MyBookMarks bookMarks) {
		this.bookMarks = bookMarks;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
