/*
 * Carries the directory id and the lmt value for asking whether a directory list needs updating;
 * the Context goes to HttpParameter, and both fields stay null until set.
 */
package com.jd.surdoc.dmv.services;

import android.content.Context;

import com.jd.surdoc.services.http.HttpParameter;

/**
 * 查询目录列表是否需要更新的请求参数对象，定义了此请求的参数信息
 * 
 */
public class NeedUpdateDirListParameters extends HttpParameter {

	private String dirId;
	/**
	 * Stored as a String exactly as passed to setLmt; this class neither parses nor checks it.
	 */
	private String lmt;

	/**
	 * NeedUpdateDirListParameters的构造函数，需要给其赋予上下文对象
	 * 
	 */
	public NeedUpdateDirListParameters(Context context) {
		super(context);
	}

	public String getDirId() {
		return dirId;
	}

	public String getLmt() {
		return lmt;
	}

	public void setDirId(String dirId) {
		this.dirId = dirId;
	}

	public void setLmt(String lmt) {
		this.lmt = lmt;
	}
}
