/*
 * Handles OK on the suggested-upgrade dialog: it asks the upgrade controller to send its
 * notification, then closes the prompt.
 */
package com.jd.surdoc.upgrade.ui;

import android.content.DialogInterface;

import com.jd.surdoc.services.ServiceContainer;

class SuggestConfirmListener implements DialogInterface.OnClickListener{
	final StartInstallActivity activity;
	
	SuggestConfirmListener(StartInstallActivity activity){
		this.activity = activity;		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ServiceContainer.getInstance().getUpgradeController(activity).sendNotification();
		activity.finish();
	}
}
