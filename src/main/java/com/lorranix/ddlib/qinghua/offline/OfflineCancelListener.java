/*
 * Negative-button handler of the offline resume dialog; it only dismisses the dialog.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.content.DialogInterface;

/**
 * 
 * 对话框取消的监听
 * 
 */
final class OfflineCancelListener implements DialogInterface.OnClickListener {
	final OfflineBookClickListener homeBookClickListener;

	OfflineCancelListener(final OfflineBookClickListener paramListener){
		this.homeBookClickListener = paramListener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
