/*
 * Handles the exit button on the forced-upgrade dialog by closing the activity and then calling
 * the application's onTerminate.
 */
package com.jd.surdoc.upgrade.ui;

import android.content.DialogInterface;

class ForceExitListener implements DialogInterface.OnClickListener {

	final StartInstallActivity activity;

	ForceExitListener(StartInstallActivity activity) {
		this.activity = activity;
	
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		activity.getApplication().onTerminate();
	}
}
