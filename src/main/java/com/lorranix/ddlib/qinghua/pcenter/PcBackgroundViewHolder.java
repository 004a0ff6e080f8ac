/*
 * Holds a background row's image and selection-icon views, so recycled rows skip repeated
 * findViewById lookups.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.widget.ImageView;

final class PcBackgroundViewHolder {

	public ImageView image;
	public ImageView selectIcon;
	final PcBackgroundAdapter adapter;

	PcBackgroundViewHolder(
			PcBackgroundAdapter pcbackgroundadapter1) {
		adapter = pcbackgroundadapter1;
		image = null;
		selectIcon = null;
	}
}
