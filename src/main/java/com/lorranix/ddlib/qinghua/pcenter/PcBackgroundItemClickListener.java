/*
 * Handles a tap on a background entry: it records the entry's name as the current selection,
 * applies its drawable resource, and then asks the adapter to redraw so the selection icon moves
 * to the tapped row.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.view.View;
import android.widget.AdapterView;

import com.lorranix.ddlib.qinghua.common.StringUtils;

import java.util.Map;

final class PcBackgroundItemClickListener implements
		AdapterView.OnItemClickListener {

	final PcBackgroundList list;

	PcBackgroundItemClickListener(
			PcBackgroundList pcbackgroundlist1) {
		list = pcbackgroundlist1;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		Map item = (Map) list.items.get(position);
		list.bgText = StringUtils.toStringOrEmpty(item.get("name"));
		list.applyBackground("", StringUtils.toIntSafe(item.get("bj")));
		list.adapter.notifyDataSetChanged();
	}
}
