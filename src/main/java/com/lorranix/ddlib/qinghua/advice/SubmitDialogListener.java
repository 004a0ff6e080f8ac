/*
 * Confirm button of the result dialog: finishes the feedback screen, then dismisses the dialog
 * that was clicked.
 */
package com.lorranix.ddlib.qinghua.advice;

import android.content.DialogInterface;

final class SubmitDialogListener implements DialogInterface.OnClickListener {
	final Advice advice;

	SubmitDialogListener(Advice advice) {
		this.advice = advice;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		advice.finish();
		paramDialogInterface.dismiss();

	}

}
