/*
 * Dialog button handler that dismisses the dialog and then finishes the detail activity through
 * finishAndRelease.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.content.DialogInterface;

final class RetryListener implements DialogInterface.OnClickListener {
	
	RetryListener(FunctionDetailActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finishAndRelease();
	}
	
	final FunctionDetailActivity activity;
}
