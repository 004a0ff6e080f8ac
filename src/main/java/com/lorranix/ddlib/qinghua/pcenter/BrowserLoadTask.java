/*
 * Progress task for the browse-history screen: on a result it stores the text in json, has the
 * screen read it through getMyBrowseData, then calls the base onResult.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

final class BrowserLoadTask extends ProgressHandler {

	final MyBrowser browser;
	BrowserLoadTask(MyBrowser browser, Context context) {
		super(context);
		this.browser = browser;
	}

	@Override
	protected final void onResult(Object result) {
		// json must be set before getMyBrowseData reads it.
		browser.json = StringUtils.toStringOrEmpty(result);
		browser.getMyBrowseData();
		super.onResult(result);
	}
}
