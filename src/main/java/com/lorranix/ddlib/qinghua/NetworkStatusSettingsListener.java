/*
 * Positive button of the no-network prompt in DdlibMain. It starts the system wireless settings
 * screen through the stored activity, then dismisses the prompt.
 */
package com.lorranix.ddlib.qinghua;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class NetworkStatusSettingsListener implements DialogInterface.OnClickListener {

	NetworkStatusSettingsListener(DdlibMain activity) {
		this.activity = activity;
	}

	final DdlibMain activity;

	public final void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		dialog.dismiss();
	}

}
