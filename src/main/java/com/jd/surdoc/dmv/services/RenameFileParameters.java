/*
 * Request parameters adding two fields, docId and docName, to the HttpParameter base; each stays
 * null until its own setter is called.
 */
package com.jd.surdoc.dmv.services;

import android.content.Context;

import com.jd.surdoc.services.http.HttpParameter;

public class RenameFileParameters extends HttpParameter {
	private String docId;
	private String docName;

	public RenameFileParameters(Context context) {
		super(context);
	}

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}
}
