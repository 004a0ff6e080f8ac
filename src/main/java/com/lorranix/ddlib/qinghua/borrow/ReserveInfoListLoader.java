/*
 * Receives the reservation list request's result, keeps it as text in the list's jsonData and
 * branches on it: the exact text "false" shows the login dialog, and anything else loads the list
 * view.
 */
package com.lorranix.ddlib.qinghua.borrow;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

final class ReserveInfoListLoader extends ProgressHandler {
	
	final ReserveInfoList list;
	
	ReserveInfoListLoader(ReserveInfoList list, Context context) {
		super(context);
		this.list = list;
	}

	@Override
	protected final void onResult(Object result) {
		list.jsonData = StringUtils.toStringOrEmpty(result);
		// The comparison is exact, so "False" or " false" would go to loadList.
		if ("false".equals(list.jsonData)) {
			// 弹出对话框，提示用户认证
			list.showLoginDialog();
		} else {
			// 加载ListView
			list.loadList();
		}
		super.onResult(result);
	}
}
