/*
 * Holds a folder id and a last-modified time, sent with the leaf-directory update request, on top
 * of whatever HttpParameter builds from the Context.
 */
package com.jd.surdoc.dmv.services;

import android.content.Context;

import com.jd.surdoc.services.http.HttpParameter;

public class NeedUpdateLeafDirListParameters extends HttpParameter {
	// 文件夹id
	private String dirId;
	// 所有文档的最后修改时间
	private String lsmt;

	public NeedUpdateLeafDirListParameters(Context context) {
		super(context);
	}

	public String getDirId() {
		return dirId;
	}

	public String getLsmt() {
		return lsmt;
	}

	public void setDirId(String dirId) {
		this.dirId = dirId;
	}

	public void setLsmt(String lsmt) {
		this.lsmt = lsmt;
	}

}
