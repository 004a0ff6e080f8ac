/*
 * Handles the back button of a FunctionListActivity by returning result code 1, finishing the
 * activity and dropping it from the shared Common.historyList.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.view.View;

import com.lorranix.ddlib.qinghua.common.Common;

final class BackClickListener implements View.OnClickListener {

	BackClickListener(FunctionListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == activity.backButton.getId()) {
			activity.setResult(1);
			activity.finish();
			Common.historyList.remove(activity);
		}
	}

	final FunctionListActivity activity;
}
