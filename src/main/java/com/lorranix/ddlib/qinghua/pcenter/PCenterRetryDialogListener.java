package com.lorranix.ddlib.qinghua.pcenter;

import android.content.DialogInterface;

/**
 * Retries binding the same phone and account after resetting state through prepareRetry.
 */
final class PCenterRetryDialogListener implements DialogInterface.OnClickListener {
	final PCenter center;
	PCenterRetryDialogListener(PCenter center) {
		this.center = center;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// prepareRetry runs before the dialog closes and binding restarts.
		center.prepareRetry();
		dialogInterface.dismiss();
		center.bindAccount(center.phone, center.account);
	}
}
