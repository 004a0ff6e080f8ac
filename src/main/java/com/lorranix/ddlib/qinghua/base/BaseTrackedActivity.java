/*
 * Wraps finish and startActivity of a tracked activity so that each call is followed by the same
 * two transition calls in Common, push-left and then push-right, applied to this activity.
 */
package com.lorranix.ddlib.qinghua.base;

import android.content.Intent;

import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.lorranix.ddlib.qinghua.common.Common;

public class BaseTrackedActivity extends TrackedActivity {

	/**
	 * 结束Activity，并采取对应的界面效果
	 */
	public final void finishAndRelease() {
		super.finish();
		releaseCommonState();
	}

	private void releaseCommonState() {
		Common.applyPushLeftTransition(this);
		Common.applyPushRightTransition(this);
	}

	/**
	 * 转到另外一个Activity，并采取对应的界面效果
	 */
	public final void startActivityAndRelease(Intent intent) {
		super.startActivity(intent);
		releaseCommonState();
	}

}
