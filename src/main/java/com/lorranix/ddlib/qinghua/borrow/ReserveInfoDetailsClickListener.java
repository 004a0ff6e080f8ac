/*
 * Handles the back and home buttons of the reservation detail screen. Back drops just this screen
 * from the shared history list and closes it, while home closes every screen in that list.
 */
package com.lorranix.ddlib.qinghua.borrow;

import android.view.View;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.ActivityHelper;
import com.lorranix.ddlib.qinghua.common.Common;

final class ReserveInfoDetailsClickListener implements View.OnClickListener {
	
	final ReserveInfoDetails details;
	
	ReserveInfoDetailsClickListener(ReserveInfoDetails details) {
		this.details = details;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.yylbdetailback) {
			// Removing it first keeps a later finishAll from finishing a screen that is already
			// closed.
			Common.historyList.remove(details);
			details.finish();
		} else if(v.getId() == R.id.yylbdetailshome) {
			ActivityHelper.finishAll(Common.historyList);//关闭之前打开的所有Activity
		}
	}
}
