/*
 * Holds the document ids and an encoding flag sent with the share request.
 */
package com.jd.surdoc.dmv.services;

import android.content.Context;

import com.jd.surdoc.services.http.HttpParameter;

public class ShareInfoParameters extends HttpParameter {
	//文档ID 数组
	private String docIds;
	/**
	 * A boxed Boolean, so it has three states: true, false, or null when never set.
	 */
	private Boolean needEncode;

	public ShareInfoParameters(Context context) {
		super(context);
	}

	public String getDocIds() {
		return docIds;
	}

	public Boolean getNeedEncode() {
		return needEncode;
	}

	public void setDocIds(String docIds) {
		this.docIds = docIds;
	}

	public void setNeedEncode(Boolean needEncode) {
		this.needEncode = needEncode;
	}

	

}
