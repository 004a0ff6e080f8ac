/*
 * Carries the directory id and the orderby, ordertype and startype values for a file listing call,
 * with the Context passed to HttpParameter. Every field stays null until its setter is called.
 */
package com.jd.surdoc.dmv.services;

import android.content.Context;

import com.jd.surdoc.services.http.HttpParameter;

/**
 * 查询文件数据操作是需要的请求参数对象，定义了此请求的参数信息
 * 
 */
public class FetchFileParameters extends HttpParameter {

	/**
	 * Directory whose files are being requested.
	 */
	private String dirId;
	/**
	 * These three values are stored as given; nothing in this class checks them against allowed
	 * values.
	 */
	private String orderby;
	private String ordertype;
	private String startype;

	/**
	 * FetchFileParameters的构造函数，需要给其赋予上下文对象
	 */
	public FetchFileParameters(Context context) {
		super(context);
	}

	public String getDirId() {
		return dirId;
	}

	public String getOrderby() {
		return orderby;
	}

	public String getOrdertype() {
		return ordertype;
	}

	public String getStartype() {
		return startype;
	}

	public void setDirId(String dirId) {
		this.dirId = dirId;
	}

	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}

	public void setOrdertype(String ordertype) {
		this.ordertype = ordertype;
	}

	public void setStartype(String startype) {
		this.startype = startype;
	}

}
