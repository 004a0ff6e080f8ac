/*
 * Advances NewsList to the next page and requests it when the footer button with id 204, set in
 * displayList, is clicked.
 */
package com.lorranix.ddlib.qinghua.news;

import android.view.View;

final class LoadMoreListener implements View.OnClickListener {
	
	LoadMoreListener(NewsList activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		// 点击“显示更多..."按钮，结果列表增加
		case 204:
			this.activity.pageNo++;
			// Caps pageNo at pageCount + 1: with pageCount 3, a click on page 3 or page 4 both
			// leave 4.
			if (this.activity.pageNo > this.activity.pageCount) {
				this.activity.pageNo = (this.activity.pageCount + 1);
			}
			this.activity.requestList();
			break;
		default:
			break;
		}
	}

	final NewsList activity;
}
