/*
 * Receives a background result for the reservation detail screen, stores it as text in the
 * screen's jsonData and then asks the screen to show it.
 */
package com.lorranix.ddlib.qinghua.borrow;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

final class ReserveInfoDetailsLoader extends ProgressHandler {
	
	final ReserveInfoDetails details;
	
	ReserveInfoDetailsLoader(ReserveInfoDetails details, Context context) {
		super(context);
		this.details = details;
	}

	@Override
	protected final void onResult(Object result) {
		// Set first so showCancelResult sees this result; ProgressHandler's own onResult runs only
		// afterwards.
		details.jsonData = StringUtils.toStringOrEmpty(result);
		details.showCancelResult();
		super.onResult(result);
	}
}
