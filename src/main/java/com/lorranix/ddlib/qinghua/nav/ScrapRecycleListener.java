/*
 * Called when a list row view moves to the recycle heap; it clears the row's icon so the recycled
 * view no longer holds the old bitmap, and it requires the view's tag to be a FunctionHolder.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.lorranix.ddlib.qinghua.adapter.FunctionHolder;

final class ScrapRecycleListener implements AbsListView.RecyclerListener {
	
	ScrapRecycleListener(Activity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onMovedToScrapHeap(View view) {
		// 列表项移入废料堆时释放其图片
		FunctionHolder holder = (FunctionHolder) view.getTag();
		holder.iconView.setImageBitmap(null);
		holder.iconView.getDrawable().setCallback(null);
	}
	
	final Activity activity;
}
