package com.jd.surdoc.dmv.services;

import com.jd.surdoc.services.http.HttpResult;

/**
 * The text answer of addTank.do and ajaxMakeImageSvg.do; ADD_SUCCESS when the preview is queued.
 */
public class AddSvgResult extends HttpResult {
	public static final String ADD_SUCCESS = "success";

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
