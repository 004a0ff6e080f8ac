/*
 * Stores the request result, converted by StringUtils.toStringOrEmpty, as the BorrowHistoryList's
 * json text. If the text is exactly false, the login dialog is shown; any other text goes to
 * BorrowHistoryList.showHistoryList. ProgressHandler's own onResult runs last.
 */
package com.lorranix.ddlib.qinghua.borrow;

import android.content.Context;

import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

final class BorrowHistoryListLoader extends ProgressHandler {
	
	final BorrowHistoryList list;
	
	BorrowHistoryListLoader(BorrowHistoryList list, Context context) {
		super(context);
		this.list = list;
	}

	@Override
	protected final void onResult(Object result) {
		list.json = StringUtils.toStringOrEmpty(result);
		if("false".equals(list.json)) {
			// 弹出对话框，提示用户登录
			list.showLoginDialog();
		} else {
			// 加载ListView
			BorrowHistoryList.showHistoryList(list); 
		}
		super.onResult(result);
	}
}
