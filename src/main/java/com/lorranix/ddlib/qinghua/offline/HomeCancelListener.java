/*
 * Negative-button handler of the shelf resume dialog; it only dismisses the dialog.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.content.DialogInterface;

/**
 * 
 * 取消监听
 */
final class HomeCancelListener implements DialogInterface.OnClickListener {
	final HomeBookClickListener listener; 
	HomeCancelListener(final HomeBookClickListener paramListener){
		this.listener = paramListener;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
