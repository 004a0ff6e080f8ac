/*
 * Request parameters adding one document id, docId, to the HttpParameter base; it stays null until
 * setDocId runs.
 */
package com.jd.surdoc.dmv.services;

import android.content.Context;

import com.jd.surdoc.services.http.HttpParameter;

public class AddSvgParameters extends HttpParameter {
	private String docId;

	public AddSvgParameters(Context context) {
		super(context);
	}

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}
}
