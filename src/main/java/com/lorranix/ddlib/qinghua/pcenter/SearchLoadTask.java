/*
 * Progress task for the search-history screen: on a result it stores the text in responseJson, has
 * the static MySearch.getMySearchData process it, then calls the base onResult.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

final class SearchLoadTask extends ProgressHandler {

	final MySearch search;
	SearchLoadTask(MySearch search, Context context) {
		super(context);
		this.search = search;
	}

	@Override
	protected final void onResult(Object result) {
		// responseJson must be set before getMySearchData reads it.
		search.responseJson = StringUtils.toStringOrEmpty(result);
		MySearch.getMySearchData(search);
		super.onResult(result);
	}
}
