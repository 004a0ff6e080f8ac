/*
 * Turns the upgrade controller's messages into dialog changes on StartInstallActivity. A wait
 * message shows the spinner. An error replaces the spinner with the error dialog. A finished
 * forced download closes the spinner, starts the install, removes every tracked activity, stops
 * FileMonitorService and finishes.
 */
package com.jd.surdoc.upgrade.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jd.hardware.FileMonitorService;
import com.jd.surdoc.SurdocApplication;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.upgrade.UpgradController;
import com.jd.util.SurdocLog;

class InstallMessageHandler extends Handler {

	final StartInstallActivity activity;

	InstallMessageHandler(StartInstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		SurdocLog.i("[StartInstallActivity]", "[handleMessage]msg.arg1:"+msg.arg1);
		super.handleMessage(msg);
		// Messages that arrive after the activity has begun finishing are dropped, so no dialog is
		// shown on a closing window.
		if (activity.isFinishing())
			return;
		// 102: wait dialog, 103: error dialog
		if(msg.what == UpgradController.MSG_SHOW_WAIT){
			activity.showDialog(102);
		}else if(msg.what == UpgradController.MSG_SHOW_ERROR){
			// The wait dialog is removed, not just dismissed, so the next wait message builds it
			// afresh.
			activity.removeDialog(102);
			activity.showDialog(103);
		}else if(msg.what == UpgradController.MSG_FORCE_DOWNLOAD_COMPLETE){
			activity.removeDialog(102);
			ServiceContainer.getInstance().getUpgradeController(activity).install();
			((SurdocApplication)(activity.getApplication())).removeAllActivity();
			Intent service = new Intent(activity, FileMonitorService.class);
			activity.stopService(service);
			activity.finish();
	}

	}
}
