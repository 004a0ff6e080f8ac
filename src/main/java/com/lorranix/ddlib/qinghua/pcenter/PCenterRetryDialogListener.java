package com.lorranix.ddlib.qinghua.pcenter;

import android.content.DialogInterface;

/**
 * Retries binding the same phone and account after marking the phone for replacement (markEditPhone).
 */
final class PCenterRetryDialogListener implements DialogInterface.OnClickListener {
	final PCenter center;
	PCenterRetryDialogListener(PCenter center) {
		this.center = center;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// markEditPhone runs before the dialog closes and binding restarts.
		center.markEditPhone();
		dialogInterface.dismiss();
		center.verifyUser(center.phone, center.account);
	}
}
