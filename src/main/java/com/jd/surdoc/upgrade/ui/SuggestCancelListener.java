/*
 * Handles cancel on the suggested-upgrade dialog by closing the activity without upgrading.
 */
package com.jd.surdoc.upgrade.ui;

import android.content.DialogInterface;

class SuggestCancelListener implements DialogInterface.OnClickListener {

	final StartInstallActivity activity;

	SuggestCancelListener(StartInstallActivity activity) {
		this.activity = activity;
	
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();

	}
}
