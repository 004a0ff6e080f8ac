/*
 * Request parameters for a version check that add nothing to what HttpParameter takes from the
 * Context.
 */
package com.jd.surdoc.upgrade.check;

import android.content.Context;

import com.jd.surdoc.services.http.HttpParameter;

public class CheckVersionParameters extends HttpParameter {
	public CheckVersionParameters(Context context) {
		super(context);
	}
}
