/*
 * Click handler for the news list's back button: it drops the activity from the shared history
 * list, then closes it.
 */
package com.lorranix.ddlib.qinghua.push;

import android.view.View;

import com.lorranix.ddlib.qinghua.common.Common;

final class BackClickListener implements View.OnClickListener {
	
	
	final NewsCenterActivity activity;
	
	BackClickListener(NewsCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Common.historyList.remove(activity);	
		activity.finish();
	}
}
