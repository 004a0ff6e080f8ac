/*
 * Opens the detail screen for a tapped news row, passing its message id as the did extra.
 */
package com.lorranix.ddlib.qinghua.push;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements  AdapterView.OnItemClickListener {
	final NewsCenterActivity activity;
	
	ItemClickListener(NewsCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {		
		
		Intent intent = new Intent(activity, NewsCenterDetails.class);
		int tempi = position;
		// The position indexes messageIds directly; with the 0000 placeholder at index 0, position
		// 1 yields the first parsed message's id.
		intent.putExtra("did",(String)activity.messageIds.get(tempi) );
		activity.startActivity(intent);
    }
}
