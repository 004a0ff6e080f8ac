package com.jd.surdoc.sync.delete;

import com.jd.surdoc.services.http.HttpResult;

/**
 * The bare integer code that the server answers.
 */
public class DeleteResult extends HttpResult {
	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
