/*
 * Opens FunctionDetailActivity for the tapped row, whose item is a Map holding a "fid" entry; the
 * starting activity gets the outcome in onActivityResult under request code 2.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorranix.ddlib.qinghua.common.StringUtils;

import java.util.Map;

final class FunctionItemClickListener implements AdapterView.OnItemClickListener {
	
	FunctionItemClickListener(Activity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map function = (Map) parent.getItemAtPosition(position);
		// Rows whose fid converts to 0 are ignored, so no detail screen opens for them.
		if (StringUtils.toIntSafe(function.get("fid")) != 0) {
			int fid = StringUtils.toIntSafe(function.get("fid"));
			this.activity.startActivityForResult(
					new Intent().putExtra("fid", fid).
									setClass(this.activity, FunctionDetailActivity.class), 2);
		}
	}
	
	final Activity activity;
}
