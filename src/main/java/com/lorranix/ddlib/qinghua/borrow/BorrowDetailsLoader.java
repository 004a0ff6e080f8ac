/*
 * Receives the result of a request made for a BorrowDetails screen. It stores the result,
 * converted by StringUtils.toStringOrEmpty, as that screen's json text and calls
 * BorrowDetails.showRenewResult to present it. ProgressHandler's own onResult runs last.
 */
package com.lorranix.ddlib.qinghua.borrow;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

final class BorrowDetailsLoader extends ProgressHandler {
	
	final BorrowDetails details;
	
	BorrowDetailsLoader(BorrowDetails details, Context context) {
		super(context);
		this.details = details;
	}

	@Override
	protected final void onResult(Object result) {
		details.json = StringUtils.toStringOrEmpty(result);
		BorrowDetails.showRenewResult(details);
		super.onResult(result);
	}
}
