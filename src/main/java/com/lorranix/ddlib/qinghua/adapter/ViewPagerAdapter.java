package com.lorranix.ddlib.qinghua.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over prebuilt views. Each page's object is the View itself, so isViewFromObject compares
 * by identity.
 */
public final class ViewPagerAdapter extends PagerAdapter {
	private List views;

	public ViewPagerAdapter(List views) {
		this.views = views;
	}

	/**
	 * Callers must call notifyDataSetChanged after this, or the pager keeps the old count.
	 */
	public final void setViews(List views) {
		this.views = views;
	}

	/**
	 * Any exception from removeView is ignored.
	 */
	public final void destroyItem(ViewGroup container, int position, Object object) {
		try {
			container.removeView((View) object);
		} catch (Exception e) {
			//卸载异常
		}
	}

	public final int getCount() {
		return views != null ? views.size() : 0;
	}

	/**
	 * Pages whose view is still in the list keep it at its new index; pages whose view is gone
	 * report POSITION_NONE so the pager recreates them after a data change.
	 */
	public final int getItemPosition(Object object) {
		int index = views != null ? views.indexOf(object) : -1;
		return index >= 0 ? index : POSITION_NONE;
	}

	public final Object instantiateItem(ViewGroup container, int position) {
		View v = (View) views.get(position);
		container.addView(v);
		return v;
	}

	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
