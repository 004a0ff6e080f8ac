package org.holoeverywhere.app;

import android.content.Context;

/**
 * Stand-in for HoloEverywhere's ProgressDialog (served only as source that does not build here):
 * Android's own ProgressDialog.
 */
public class ProgressDialog extends android.app.ProgressDialog {

	public ProgressDialog(Context context) {
		super(context);
	}
}
