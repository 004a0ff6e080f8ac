/*
 * Posts DelFileParameters to protect/logicDeleteDoc.do and maps the JSON reply to a SuccessResult.
 * The constructor fills the inherited param and serverName fields. initParser installs
 * ResultParser, and getRequestURL joins AppConfig's scheme and domain with the fixed path.
 */
package com.jd.surdoc.dmv.services;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.dmv.beans.SuccessResult;
import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.HttpRequest;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.HttpResultParser;

import org.json.JSONObject;

/**
 * 更新写操作的请求对象，用于处理HTTP请求生成， 可以依据请求的参数（HttpParameter的实例对象）来生成HTTP请求
 * 
 * 
 */
public class DelFileRequest extends HttpRequest {

	private static final String REQUEST_URL = "protect/logicDeleteDoc.do";

	public DelFileRequest(String serverName, DelFileParameters param) {
		this.param = param;
		this.serverName = serverName;
	}

	@Override
	protected void initParser() {
		parser = new ResultParser();
	}

	@Override
	public String getRequestURL() {
		StringBuffer url = new StringBuffer();
		url.append(AppConfig.HTTP_SCHEME).append(AppConfig.HTTP_POST_DOMAIN).
			append("/").append(REQUEST_URL);
		return url.toString();
	}

	/**
	 * Request请求的结果解析对象，负责将HTTP请求返回的JSON报文解析为结果对象
	 * 
	 * 
	 */
	public class ResultParser extends HttpResultParser {

		@Override
		public SurdocException parseExceptions(int exceptionCode) {
			// Server error codes become DMVException, so 0 and -1 map to the login messages.
			return new DMVException(exceptionCode);
		}

		@Override
		public HttpResult parseJSONResult(JSONObject json) {
			// The reply object is mapped straight to SuccessResult by the inherited parseJSON
			// helper.
			return parseJSON(json, SuccessResult.class);
		}
	}

}
