/*
 * Negative button of the mobile data warning in DdlibMain. It only dismisses the dialog and leaves
 * the activity running.
 */
package com.lorranix.ddlib.qinghua;

import android.content.DialogInterface;

final class NetworkAlertDismissListener implements DialogInterface.OnClickListener {

	NetworkAlertDismissListener(DdlibMain activity) {
		this.activity = activity;
	}

	final DdlibMain activity;

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
