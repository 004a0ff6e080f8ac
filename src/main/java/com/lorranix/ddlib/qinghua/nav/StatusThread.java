/*
 * Worker thread that stores a function's visibility through functionStore.updateVisibility,
 * writing 1 when enabled and 0 otherwise, then sends message code 1, which DetailHandler handles
 * by finishing the screen.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.os.Message;

final class StatusThread extends Thread {
		
	public StatusThread(FunctionDetailActivity activity, boolean enable, int fid) {
		super();
		this.activity = activity;
		enabled = enable;
		itemId = fid;
	}
	
	@Override
	public final void run() {
		if (enabled) {
			activity.functionStore.updateVisibility(itemId, 1);
		} else {
			activity.functionStore.updateVisibility(itemId, 0);
		}
		Message msg = activity.messageHandler.obtainMessage();
		msg.what = 1;
		msg.sendToTarget();
	}
	
	final FunctionDetailActivity activity;
	
	private boolean enabled = true;
	private int itemId;
}
