/*
 * Stores the news list response as the activity's responseJson, calls displayList, and then passes
 * the object on to ProgressHandler.onResult.
 */
package com.lorranix.ddlib.qinghua.news;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

final class NewsListResultHandler extends ProgressHandler {

	NewsListResultHandler(NewsList activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final void onResult(Object object) {
		// 获取JSON服务器返回数据
		this.activity.responseJson = StringUtils.toStringOrEmpty(object);
		this.activity.displayList();

		super.onResult(object);
	}

	final NewsList activity;
}
