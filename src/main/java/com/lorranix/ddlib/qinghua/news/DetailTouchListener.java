/*
 * Touch handler for the back and home buttons of NewsDetails that acts only on ACTION_UP: back
 * removes this screen from Common.historyList and finishes it, and home passes the whole history
 * list to ActivityHelper.finishAll.
 */
package com.lorranix.ddlib.qinghua.news;

import android.view.MotionEvent;
import android.view.View;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.ActivityHelper;
import com.lorranix.ddlib.qinghua.common.Common;

final class DetailTouchListener implements View.OnTouchListener {
	
	DetailTouchListener(NewsDetails activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			switch (view.getId()) {
			case R.id.newsdetailback: // 返回
				Common.historyList.remove(this.activity);
				this.activity.finish();
				break;
			case R.id.newsdetailshome: // 返回首页
				ActivityHelper.finishAll(Common.historyList);
				break;
			default:
				break;
			}
			// Returning true consumes the up event; every other action falls through to return
			// false.
			return true;
		}
		return false;
	}

	final NewsDetails activity;
}
