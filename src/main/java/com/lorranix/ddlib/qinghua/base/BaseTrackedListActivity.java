/*
 * Wraps finish and startActivity of a tracked list activity with a transition chosen by an int
 * state. startActivityAndRelease always passes PUSH_OUT_RIGT.
 */
package com.lorranix.ddlib.qinghua.base;

import android.content.Intent;

import com.google.android.apps.analytics.easytracking.TrackedListActivity;
import com.lorranix.ddlib.qinghua.common.Common;

public class BaseTrackedListActivity extends TrackedListActivity {

	public static final int PUSH_NONE = 0;
	public static final int PUSH_IN_LEFT = 1;
	public static final int PUSH_OUT_RIGT = 2;
	public static final int PUSH_IN_RIGT_OUT_LEFT = 3;

	/**
	 * 结束Activity，并采取对应的界面效果
	 */
	public final void finishAndRelease(int releaseState) {
		super.finish();
		releaseCommonState(releaseState);
	}

	private void releaseCommonState(int releaseState) {
		switch (releaseState) {
		case PUSH_IN_LEFT:
			Common.applyPushInTransition(this);
			break;
		// With no break, this case falls through: push-left is applied and then push-right, while
		// PUSH_IN_RIGT_OUT_LEFT applies push-right alone.
		case PUSH_OUT_RIGT:
			Common.applyPushLeftTransition(this);
		case PUSH_IN_RIGT_OUT_LEFT:
			Common.applyPushRightTransition(this);
			break;
		case PUSH_NONE:
		default:
			break;
		}
	}

	/**
	 * 转到另外一个Activity，并采取对应的界面效果
	 */
	public final void startActivityAndRelease(Intent intent) {
		super.startActivity(intent);
		releaseCommonState(PUSH_OUT_RIGT);
	}
}
