package com.jd.surdoc.analysis;

import com.jd.surdoc.services.http.HttpResult;

/**
 * The text answer of appInfo.do; SUCCESS when the channel is recorded.
 */
public class AnalysisChannelResult extends HttpResult {
	public static final String SUCCESS = "success";

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
