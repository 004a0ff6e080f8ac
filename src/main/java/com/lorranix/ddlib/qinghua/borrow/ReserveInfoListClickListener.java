/*
 * Handles the back button of the reservation list screen by dropping that screen from the shared
 * history list and closing it; clicks on any other view do nothing.
 */
package com.lorranix.ddlib.qinghua.borrow;

import android.view.View;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.Common;

final class ReserveInfoListClickListener implements View.OnClickListener {
	
	final ReserveInfoList list;
	
	ReserveInfoListClickListener(ReserveInfoList list) {
		this.list = list;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.yylblistback) {
			Common.historyList.remove(list);
			list.finish();
		}
	}
}
