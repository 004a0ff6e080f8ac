/*
 * Handles OK on the forced-upgrade dialog: starts the forced upgrade and passes the activity's
 * handler, so progress and result messages reach InstallMessageHandler.
 */
package com.jd.surdoc.upgrade.ui;

import android.content.DialogInterface;

import com.jd.surdoc.services.ServiceContainer;

class ForceConfirmListener implements DialogInterface.OnClickListener{
	final StartInstallActivity activity;
	
	ForceConfirmListener(StartInstallActivity activity){
		this.activity = activity;		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ServiceContainer.getInstance().getUpgradeController(activity).forceUpgrade(activity.handler);
		
	}
}
