/*
 * Handles the two buttons of a BorrowHistoryDetails screen. Back (lsjydetailback) removes that
 * screen from the shared Common.historyList and finishes it. Home (lsjydetailshome) passes the
 * whole list to ActivityHelper.finishAll.
 */
package com.lorranix.ddlib.qinghua.borrow;

import android.view.View;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.ActivityHelper;
import com.lorranix.ddlib.qinghua.common.Common;

final class BorrowHistoryDetailsClickListener implements View.OnClickListener {
	
	final BorrowHistoryDetails details;
	
	BorrowHistoryDetailsClickListener(BorrowHistoryDetails details) {
		this.details = details;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.lsjydetailback) {
			Common.historyList.remove(details);
			details.finish();
		} else if(v.getId() == R.id.lsjydetailshome) {
			ActivityHelper.finishAll(Common.historyList);//关闭之前打开的所有Activity
		}
	}
}
