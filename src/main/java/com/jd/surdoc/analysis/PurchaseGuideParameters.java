/*
 * Request parameters adding nothing to the HttpParameter base built with a Context.
 */
package com.jd.surdoc.analysis;

import android.content.Context;

import com.jd.surdoc.services.http.HttpParameter;

public class PurchaseGuideParameters extends HttpParameter {
	public PurchaseGuideParameters(Context context) {
		super(context);
	}
}
