/*
 * Handles any button of a dialog on the reservation list screen: it closes the list, dismisses the
 * dialog and starts Activation with the list's own launching intent, so that intent's extras carry
 * over.
 */
package com.lorranix.ddlib.qinghua.borrow;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorranix.ddlib.qinghua.nav.Activation;

final class ReserveInfoListDialogListener implements DialogInterface.OnClickListener {
	
	final ReserveInfoList list;

	ReserveInfoListDialogListener(ReserveInfoList list) {
		this.list = list;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.list.finish();
		dialog.dismiss();
		Intent intent = this.list.getIntent();
		// setClass retargets the list's intent object itself before it is started.
		intent.setClass(this.list, Activation.class);
		this.list.startActivity(intent);
	}
}
