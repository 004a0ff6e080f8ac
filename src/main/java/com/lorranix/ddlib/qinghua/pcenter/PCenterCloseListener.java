/*
 * Dialog button handler for the PCenter screen that closes the clicked dialog and does nothing
 * else.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.DialogInterface;

final class PCenterCloseListener implements DialogInterface.OnClickListener {
	final PCenter center;
	PCenterCloseListener(PCenter center) {
		this.center = center;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
