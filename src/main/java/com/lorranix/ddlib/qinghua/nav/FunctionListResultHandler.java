/*
 * Receives the HTTP response for either function list screen and routes it by the activity's
 * actual class: a FunctionTypeListActivity is checked first, and any other activity is cast to
 * FunctionListActivity. On success the response text goes to that class's static mergeFunctions;
 * on error the list is loaded again instead.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.app.Activity;
import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

/**
 * Serves both function lists: FunctionListActivity and FunctionTypeListActivity.
 */
final class FunctionListResultHandler extends ProgressHandler {

	FunctionListResultHandler(Activity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final void onResult(Object object) {
		String responseJson = StringUtils.toStringOrEmpty(object);
		
		// 处理响应结果并刷新列表
		if (activity instanceof FunctionTypeListActivity) {
			FunctionTypeListActivity.mergeFunctions((FunctionTypeListActivity) activity, responseJson);
		} else {
			FunctionListActivity.mergeFunctions((FunctionListActivity) activity, responseJson);
		}
	}
	
	@Override
	protected final void onError(String errorMessage) {
		if (activity instanceof FunctionTypeListActivity) {
			((FunctionTypeListActivity) activity).loadFunctions(((FunctionTypeListActivity) activity).currentType);
		} else {
			((FunctionListActivity) activity).refreshList();
		}
	}

	final Activity activity;
}
