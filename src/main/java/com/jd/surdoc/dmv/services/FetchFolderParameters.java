/*
 * Carries the directory id, the orderby, ordertype and startype values, and tmodifyTime for a
 * folder listing call, passing the Context to HttpParameter. All five fields stay null until their
 * setters are called.
 */
package com.jd.surdoc.dmv.services;

import android.content.Context;

import com.jd.surdoc.services.http.HttpParameter;

/**
 * 查询目录数据操作是需要的请求参数对象，定义了此请求的参数信息
 * 
 */
public class FetchFolderParameters extends HttpParameter {

	/**
	 * Directory whose subfolders are being requested.
	 */
	private String dirId;
	/**
	 * These values are stored as given; this class does not check them.
	 */
	private String orderby;
	private String ordertype;
	private String startype;
	
	/**
	 * Kept as a String; this class does not parse or format it.
	 */
	private String tmodifyTime;

	/**
	 * FetchFolderParameters的构造函数，需要给其赋予上下文对象
	 */
	public FetchFolderParameters(Context context) {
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

	public String getTmodifyTime() {
		return tmodifyTime;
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

	public void setTmodifyTime(String tmodifyTime) {
		this.tmodifyTime = tmodifyTime;
	}

}
