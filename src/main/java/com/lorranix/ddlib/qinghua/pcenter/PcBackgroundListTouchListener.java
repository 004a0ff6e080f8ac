/*
 * Closes the background list when its back view is released. It returns true for every ACTION_UP,
 * even from other views, and false otherwise, so earlier events stay with the view.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.view.MotionEvent;
import android.view.View;

import com.lorranix.ddlib.qinghua.R;

final class PcBackgroundListTouchListener implements
		View.OnTouchListener {

	final PcBackgroundList list;

	PcBackgroundListTouchListener(
			PcBackgroundList pcbackgroundlist1) {
		list = pcbackgroundlist1;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int id = v.getId();
			if (id == R.id.pcbackgroundback)
				list.finish();
			return true;
		}
		return false;
	}
}
