/*
 * Supplies the rows of the background picker. Each row shows one background image, taken as a
 * drawable resource id from the item's "bj" entry, and a selection icon appears only on the row
 * whose "name" equals PcBackgroundList.bgText. Rows are recycled through a PcBackgroundViewHolder
 * kept in the row view's tag.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.StringUtils;

import java.util.List;
import java.util.Map;

final class PcBackgroundAdapter extends BaseAdapter {

	/**
	 * Items passed in at construction; getCount is the only place that reads them, using their
	 * number.
	 */
	private List items;
	private Context context;
	private LayoutInflater mInflater;
	final PcBackgroundList list;

	public PcBackgroundAdapter(PcBackgroundList pcbackgroundlist, List list1,
			Context context1) {
		super();
		list = pcbackgroundlist;
		items = null;
		context = null;
		mInflater = null;
		items = list1;
		context = context1;
		mInflater = LayoutInflater.from(context1);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int arg0) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PcBackgroundViewHolder holder;
		// A fresh row is inflated and its two image views are looked up once; recycled rows reuse
		// the holder stored by setTag below.
		if (convertView == null) {
			holder = new PcBackgroundViewHolder(this);
			convertView = mInflater.inflate(R.layout.layout_background_view,
					null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.id_background_view_img);
			holder.selectIcon = (ImageView) convertView
					.findViewById(R.id.id_background_view_select);
		} else {
			holder = (PcBackgroundViewHolder) convertView.getTag();
		}
		Map item = (Map) list.items.get(position);
		int bgTextId = StringUtils.toIntSafe(item.get("bj"));
		String bgText = StringUtils.toStringOrEmpty(item.get("name"));
		holder.image.setBackgroundResource(bgTextId);
		// The comparison is by name, so a null bgText on the list shows no icon on any row.
		if (bgText.equals(list.bgText))
			holder.selectIcon.setVisibility(View.VISIBLE);
		else
			holder.selectIcon.setVisibility(View.GONE);
		convertView.setTag(holder);
		return convertView;
	}
}
