/*
 * One listener instance serves the four type tabs and the back control of
 * FunctionTypeListActivity, telling them apart by view id. A tab click sets the activity's
 * currentType and has the activity reload its list for that type, so the listener and the activity
 * share that field.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.view.View;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.Common;

/**
 * The back button returns to Nav as BackClickListener does; a type tab is highlighted and its
 * functions are listed.
 */
final class FunctionTypeClickListener implements View.OnClickListener {

	FunctionTypeClickListener(FunctionTypeListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		String type;
		switch (view.getId()) {
		case R.id.id_function_list_ll_system:
			type = "system";
			break;
		case R.id.id_function_list_ll_app:
			type = "application";
			break;
		case R.id.id_function_list_ll_browser:
			type = "browser";
			break;
		case R.id.id_function_list_ll_rss:
			type = "rss";
			break;
		// Any id other than the four tabs counts as back. Result code 1 is set before finish, and
		// the activity is also dropped from Common.historyList.
		default:
			activity.setResult(1);
			activity.finish();
			Common.historyList.remove(activity);
			return;
		}
		// Every tab's highlight is cleared first, so only the clicked tab shows as selected.
		FunctionTypeListActivity.resetTabs(activity);
		view.setBackgroundResource(R.drawable.function_list_background);
		// currentType is set before loadFunctions runs, so both use the same type.
		activity.currentType = type;
		activity.loadFunctions(type);
	}

	final FunctionTypeListActivity activity;
}
