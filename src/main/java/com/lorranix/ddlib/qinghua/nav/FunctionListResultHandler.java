package com.lorranix.ddlib.qinghua.nav;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

final class FunctionListResultHandler extends ProgressHandler {

	FunctionListResultHandler(FunctionListActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final void onResult(Object object) {
		String responseJson = StringUtils.toStringOrEmpty(object);
		
		// 处理响应结果并刷新列表
		FunctionListActivity.refreshData(this.activity, responseJson);
	}
	
	@Override
	protected final void onError(String errorMessage) {
		this.activity.refreshList();
	}

	final FunctionListActivity activity;
}
