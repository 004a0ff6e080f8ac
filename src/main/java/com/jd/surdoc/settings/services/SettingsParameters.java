/*
 * Request parameters with no fields beyond the HttpParameter base.
 */
package com.jd.surdoc.settings.services;

import android.content.Context;

import com.jd.surdoc.services.http.HttpParameter;

public class SettingsParameters extends HttpParameter {
	public SettingsParameters(Context context) {
		super(context);
	}
}
