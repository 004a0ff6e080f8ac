package com.lorranix.ddlib.qinghua.pcenter;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

/**
 * Same as the load task, but ends with getDelBackData instead of getListData.
 */
final class BookMarksRefreshTask extends ProgressHandler {

	final MyBookMarks bookMarks;
	BookMarksRefreshTask(MyBookMarks bookMarks, Context context) {
		super(context);
		this.bookMarks = bookMarks;
	}

	@Override
	protected final void onResult(Object result) {
		// json must be set before getDelBackData reads it.
		bookMarks.json = StringUtils.toStringOrEmpty(result);
		bookMarks.getDelBackData();
		super.onResult(result);
	}
}
