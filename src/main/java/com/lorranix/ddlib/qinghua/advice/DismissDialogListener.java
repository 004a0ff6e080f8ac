/*
 * Dismisses the dialog it is attached to; it serves as the cancel button of the activation dialog
 * and leaves the feedback screen open.
 */
package com.lorranix.ddlib.qinghua.advice;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final Advice advice;

	DismissDialogListener(Advice advice) {
		this.advice = advice;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}
}
