/*
 * Request parameters adding one field, docId, to the HttpParameter base; null until setDocId is
 * called.
 */
package com.jd.surdoc.dmv.services;

import android.content.Context;

import com.jd.surdoc.services.http.HttpParameter;

public class DelFileParameters extends HttpParameter {
	private String docId;

	public DelFileParameters(Context context) {
		super(context);
	}

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}
}
