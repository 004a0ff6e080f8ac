/*
 * Reacts to two message codes on the thread that owns this handler: code 1, which StatusThread
 * sends, closes the detail screen with a result, and code 2, which ImageLoadThread sends, shows
 * the icon bitmap carried in obj.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class DetailHandler extends Handler {
	
	DetailHandler(FunctionDetailActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			// Result code 2 carries the function id back to the screen that started this one.
			activity.setResult(2, activity.getIntent().putExtra("fid", activity.functionId));
			activity.finishAndRelease();
			break;
		case 2:
			Object image = msg.obj;
			if (image != null) {
				activity.iconView.setImageBitmap((Bitmap) image);
			}
			break;
		default:
			break;
		}
	}
	
	final FunctionDetailActivity activity;
}
