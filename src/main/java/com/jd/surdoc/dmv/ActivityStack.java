/*
 * Keeps activities in a Vector used as a stack: push appends one, and removeAllElements calls
 * finish on the first element again and again until the vector is empty.
 */
package com.jd.surdoc.dmv;

import android.app.Activity;

import com.jd.util.SurdocLog;

import java.util.Vector;

/**
 * 程序中Activity的栈
 * 
 */
public class ActivityStack extends Vector {
	/**
	 * 生产
	 * 
	 * @param activity
	 */
	public boolean push(Activity activity) {
		return add(activity);
	}

	/**
	 * 消费
	 */
	@Override
	public synchronized void removeAllElements() {
		while (!isEmpty()) {
			SurdocLog.i("[ActivityStack]", "[removeAllElements]finish:" + get(0));
			((Activity) get(0)).finish();
		}
	}
}
