/*
 * Routes taps on the personal-center menu entries to other activities, or, for the activity entry,
 * to PCenter.loadActivity, acting on ACTION_UP only. Every branch retargets the Intent that
 * getIntent returns instead of building a new one, so any extras already on it are passed along to
 * the opened screen.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.borrow.BorrowHistoryList;
import com.lorranix.ddlib.qinghua.borrow.BorrowList;
import com.lorranix.ddlib.qinghua.borrow.ReserveInfoList;

final class PCenterMenuTouchListener implements View.OnTouchListener {

	final PCenter pcenter;

	PCenterMenuTouchListener(PCenter center1) {
		pcenter = center1;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int id = v.getId();
			if (id == R.id.pc_unitChange) {
				Intent intent2 = pcenter.getIntent();
				intent2.setClass(pcenter, PcUnitList.class);
				pcenter.startActivity(intent2);
			} else if (id == R.id.pc_bg_t) {
				Intent intent = pcenter.getIntent();
				intent.setClass(pcenter, PcBackgroundSetting.class);
				pcenter.startActivity(intent);
			} else if (id == R.id.pc_active) {
				pcenter.loadActivity();
			} else if (id == R.id.pc_lsjy) {
				Intent intent1 = pcenter.getIntent();
				intent1.setClass(pcenter, BorrowHistoryList.class);
				pcenter.startActivity(intent1);
			} else if (id == R.id.pc_dqjy) {
				Intent intent2 = pcenter.getIntent();
				Bundle bundle = new Bundle();
				// Flags the borrow list as opened from the personal center. Because the extra goes
				// onto the Intent that getIntent returned, it stays there for any later branch
				// that reuses that object.
				bundle.putString("KEY_ISPCENTER", "true");
				intent2.putExtras(bundle);
				intent2.setClass(pcenter, BorrowList.class);
				pcenter.startActivity(intent2);
			} else if (id == R.id.pc_yylb) {
				Intent intent3 = pcenter.getIntent();
				intent3.setClass(pcenter, ReserveInfoList.class);
				pcenter.startActivity(intent3);
			} else if (id == R.id.pc_wdsc) {
				Intent intent4 = pcenter.getIntent();
				intent4.setClass(pcenter, MyFavorites.class);
				pcenter.startActivity(intent4);
			} else if (id == R.id.pc_xxtz) {
				Intent intent5 = pcenter.getIntent();
				intent5.setClass(pcenter, PushSetting.class);
				pcenter.startActivity(intent5);
			}
		}
		// Every event, including down and move, is reported as consumed, unlike the listeners that
		// return false for non-up actions.
		return true;
	}
}
