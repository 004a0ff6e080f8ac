package com.jd.surdoc.analysis;

import com.jd.surdoc.sync.BaseParameters;

/**
 * An install or signup report: action (AnalysisADRequest.ACTION_TYPE_*), the device number and,
 * for a signup, the account.
 */
public class AnalysisADParameters extends BaseParameters {
	private String action;
	private String number;
	private String email;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
