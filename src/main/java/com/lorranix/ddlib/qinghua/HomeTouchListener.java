/*
 * Touch handler for the start-screen layout. On a press it first clears autoNavigate, so the
 * pending DelayedNavigator won't open Nav a second time. It then opens Nav and finishes the
 * activity. It consumes only ACTION_DOWN and returns false for every other event.
 */
package com.lorranix.ddlib.qinghua;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.lorranix.ddlib.qinghua.nav.Nav;

final class HomeTouchListener implements View.OnTouchListener {

	HomeTouchListener(DdlibMain activity) {
		this.activity = activity;
	}

	final DdlibMain activity;

	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.autoNavigate = false;
			try {
				Intent intent = new Intent();
				intent.setClass(activity, Nav.class);
				activity.startActivity(intent);
				activity.finish();
				activity.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} catch (Exception e) {

			}
			return true;
		}
		return false;
	}

}
