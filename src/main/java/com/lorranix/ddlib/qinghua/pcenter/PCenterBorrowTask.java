/*
 * Receives a request reply, stores it as text on PCenter.response, and then calls registerBack
 * before the base ProgressHandler handling runs.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

final class PCenterBorrowTask extends ProgressHandler {

	final PCenter pcenter;

	PCenterBorrowTask(PCenter pcenter1, Context activity) {
		super(activity);
		pcenter = pcenter1;
	}

	@Override
	protected final void onResult(Object obj) {
		pcenter.response = StringUtils.toStringOrEmpty(obj);
		pcenter.registerBack();
		super.onResult(obj);
	}
}
