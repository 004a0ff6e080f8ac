/*
 * Dialog button handler that closes the dialog whose button was pressed, whatever button index
 * arrives.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

	final PCenter pcenter;

	DismissDialogClickListener(PCenter pcenter1) {
		pcenter = pcenter1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
