package com.lorranix.ddlib.qinghua.pcenter;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

/**
 * Delivers the bookmark list reply to MyBookMarks and tells it the first load has finished.
 */
final class BookMarksLoadTask extends ProgressHandler {

	final MyBookMarks bookMarks;
	BookMarksLoadTask(MyBookMarks bookMarks, Context context) {
		super(context);
		this.bookMarks = bookMarks;
	}

	@Override
	protected final void onResult(Object result) {
		// json must be set before getListData, which reads it from the screen.
		bookMarks.json = StringUtils.toStringOrEmpty(result);
		bookMarks.getListData();
		super.onResult(result);
	}
}
