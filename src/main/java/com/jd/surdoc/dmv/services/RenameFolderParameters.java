/*
 * Holds the id of the folder to rename and its new name, both null until their setters are called.
 */
package com.jd.surdoc.dmv.services;

import android.content.Context;

import com.jd.surdoc.services.http.HttpParameter;

public class RenameFolderParameters extends HttpParameter {
	// 文件夹id
	private String dirId;
	// 重命名后名字
	private String dirName;

	public RenameFolderParameters(Context context) {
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
