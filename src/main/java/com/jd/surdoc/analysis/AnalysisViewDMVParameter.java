/*
 * Request parameters with no fields of their own beyond the HttpParameter base.
 */
package com.jd.surdoc.analysis;

import android.content.Context;

import com.jd.surdoc.services.http.HttpParameter;

public class AnalysisViewDMVParameter extends HttpParameter {
	public AnalysisViewDMVParameter(Context context) {
		super(context);
	}
}
