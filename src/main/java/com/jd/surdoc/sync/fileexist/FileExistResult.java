/*
 * Holds the server's reply to a file-existence query: a numeric code plus an optional document id,
 * name and convert flag.
 */
package com.jd.surdoc.sync.fileexist;

import com.jd.surdoc.services.http.HttpResult;

public class FileExistResult extends HttpResult {

	/**
	 * Folder and file codes share values: 0 is both FOLDER_NOT_EXIST and
	 * FILE_NOT_EXIST_CLIENT_CONVERTABLE, and 2 is both FOLDER_EXIST and FILE_EXISTS_AND_SAME, so
	 * the caller's context decides the meaning.
	 */
	public static final int FOLDER_NOT_EXIST = 0;
	public static final int FOLDER_EXIST = 2;
	public static final int FILE_NOT_EXIST_CLIENT_CONVERTABLE = 0;
	public static final int FILE_NOT_EXIST_CLOUD_CONVERTABLE = 1;
	public static final int FILE_EXISTS_AND_SAME = 2;
	public static final int FILE_EXISTS_AND_ONLY_CREATE = 3;
	public static final int FILE_NOT_EXIST_AND_NOT_CONVERTABLE = 4;

	public static final int ACCOUNT_NOT_EXIST = 5;
	public static final int CLIENT_DEVICE_INFO_NOT_EXIST = 6;

	// 文档名称相同，文档内容有变化需要更新
	public static final int FILE_EXIST_AND_NEED_UPDATE = 9;
	// 未知错误
	public static final int UNKNOWN_ERROR = 11;

	/**
	 * Stays 0 when the reply omits resultCode, which reads as FILE_NOT_EXIST_CLIENT_CONVERTABLE.
	 */
	private int resultCode;
	private String id;
	private String name;
	private int canConvert;

	public int getCanConvert() {
		return canConvert;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setCanConvert(int canConvert) {
		this.canConvert = canConvert;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

}
