package com.jd.surdoc.sync.createfile;

import com.jd.surdoc.services.http.HttpResult;

/**
 * The file record that createfile1.do made: its id and the name it was given.
 */
public class CreateFileResult extends HttpResult {
	private int code;
	private String id;
	private String name;

	public int getCode() {
		return code;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
