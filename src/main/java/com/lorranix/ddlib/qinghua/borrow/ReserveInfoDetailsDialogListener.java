/*
 * Handles any button of a dialog on the reservation detail screen: it closes the screen and then
 * dismisses the dialog, leaving the shared history list as it is.
 */
package com.lorranix.ddlib.qinghua.borrow;

import android.content.DialogInterface;

final class ReserveInfoDetailsDialogListener implements
		DialogInterface.OnClickListener {
	
	final ReserveInfoDetails details;

	ReserveInfoDetailsDialogListener(ReserveInfoDetails details) {
		this.details = details;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.details.finish();
		dialog.dismiss();
	}

}
