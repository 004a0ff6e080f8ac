/*
 * Carries the directory id and name for a create-folder call; the Context goes to HttpParameter,
 * and both fields stay null until their setters are called.
 */
package com.jd.surdoc.dmv.services;

import android.content.Context;

import com.jd.surdoc.services.http.HttpParameter;

/**
 * 创建目录操作是需要的请求参数对象，定义了此请求的参数信息
 * 
 */
public class CreateFolderParameters extends HttpParameter {

	private String dirId;
	private String dirName;

	/**
	 * CreateFolderParameters的构造函数，需要给其赋予上下文对象
	 */
	public CreateFolderParameters(Context context) {
		super(context);
	}

	public String getDirId() {
		return dirId;
	}

	public String getDirName() {
		return dirName;
	}

	public void setDirId(String dirId) {
		this.dirId = dirId;
	}

	public void setDirName(String dirName) {
		this.dirName = dirName;
	}

}
