/*
 * Closes a list of screens in one call; every element must be an Activity, since each one is cast
 * before finish.
 */
package com.lorranix.ddlib.qinghua.common;

import android.app.Activity;

import java.util.List;

/**
 * 关闭已打开的界面
 */
public final class ActivityHelper {

	/** 关闭列表中所有的Activity并清空列表 */
	public static void finishAll(List activities) {
		for (Object activity : activities) {
			((Activity) activity).finish();
		}
		// The list is cleared after the loop rather than during it, so it is not modified while
		// being iterated.
		activities.clear();
	}
}
