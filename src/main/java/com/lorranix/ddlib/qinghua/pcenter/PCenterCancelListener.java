/*
 * Dialog button handler for the PCenter screen that only closes the clicked dialog, for any button
 * index.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.DialogInterface;

final class PCenterCancelListener implements DialogInterface.OnClickListener {
	final PCenter center;
	PCenterCancelListener(PCenter center) {
		this.center = center;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
