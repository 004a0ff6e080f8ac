package com.jd.surdoc.dmv.beans;

import com.jd.surdoc.services.http.HttpResult;

/**
 * The {"success": true|false} answer of the folder and file operations.
 */
public class SuccessResult extends HttpResult {
	private Boolean success;

	public Boolean getSuccess() {
		return success;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}
}
