/*
 * Stores the news detail response as the activity's responseJson, renders it with displayDetails,
 * and then passes the object on to ProgressHandler.onResult.
 */
package com.lorranix.ddlib.qinghua.news;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

final class NewsDetailResultHandler extends ProgressHandler {
	
	NewsDetailResultHandler(NewsDetails activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final void onResult(Object object) {
		this.activity.responseJson = StringUtils.toStringOrEmpty(object);
		this.activity.displayDetails();

		super.onResult(object);
	}
	
	final NewsDetails activity;
}
