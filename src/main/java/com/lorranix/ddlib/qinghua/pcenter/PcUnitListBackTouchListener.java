/*
 * Finishes PcUnitList when its back button is released. Any ACTION_UP is reported as handled, and
 * other actions return false, leaving them to the view's own handling.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.view.MotionEvent;
import android.view.View;

import com.lorranix.ddlib.qinghua.R;

final class PcUnitListBackTouchListener implements
		View.OnTouchListener {

	final PcUnitList list;

	PcUnitListBackTouchListener(
			PcUnitList pcunitlist1) {
		list = pcunitlist1;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int id = v.getId();
			if (id == R.id.pcunitlistback)
				list.finish();
			return true;
		}
		return false;
	}
}
