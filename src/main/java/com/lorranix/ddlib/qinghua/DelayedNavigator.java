/*
 * Runnable posted by DdlibMain.onStart. Unless a touch has already cleared autoNavigate, it opens
 * Nav, finishes the start screen and plays the left push animation. Exceptions are swallowed.
 */
package com.lorranix.ddlib.qinghua;

import android.content.Intent;

import com.lorranix.ddlib.qinghua.nav.Nav;

final class DelayedNavigator implements Runnable {

	DelayedNavigator(DdlibMain activity) {
		this.activity = activity;
	}

	final DdlibMain activity;

	public final void run() {
		if (activity.autoNavigate) {
			try {
				Intent intent = new Intent();
				intent.setClass(activity, Nav.class);
				activity.startActivity(intent);
				activity.finish();
				activity.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} catch (Exception e) {

			}
		}
	}
}
