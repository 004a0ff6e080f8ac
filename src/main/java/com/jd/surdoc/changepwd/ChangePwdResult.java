package com.jd.surdoc.changepwd;

import com.jd.surdoc.services.http.HttpResult;

/**
 * The {"success": true|false} answer of a password change. The field is declared here, as
 * HttpResultParser.parseJSON fills declared fields only.
 */
public class ChangePwdResult extends HttpResult {
	private Boolean success;

	public Boolean getSuccess() {
		return success;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}
}
