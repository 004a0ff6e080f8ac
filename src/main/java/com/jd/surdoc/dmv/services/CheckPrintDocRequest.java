/*
 * Sends CheckPrintDocParameters to protect/printdocCheck.do and turns the JSON reply into a
 * SuccessResult. The constructor fills the inherited param and serverName fields, and initParser
 * installs the inner FetchResultParser. getRequestURL builds the address from AppConfig's scheme
 * and domain. Only the integer "success" field of the reply is read.
 */
package com.jd.surdoc.dmv.services;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.dmv.beans.SuccessResult;
import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.HttpRequest;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.HttpResultParser;
import com.jd.util.SurdocLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查打印文档的请求对象，用于处理HTTP请求生成， 可以依据请求的参数（HttpParameter的实例对象）来生成HTTP请求
 * 
 * 
 */
public class CheckPrintDocRequest extends HttpRequest {

	private static final String REQUEST_URL = "protect/printdocCheck.do";

	public CheckPrintDocRequest(String serverName, CheckPrintDocParameters param) {
		this.param = param;
		this.serverName = serverName;
	}

	@Override
	protected void initParser() {
		parser = new FetchResultParser();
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
	public class FetchResultParser extends HttpResultParser {

		@Override
		public SurdocException parseExceptions(int exceptionCode) {
			return new DMVException(exceptionCode);
		}

		@Override
		public HttpResult parseJSONResult(JSONObject json) {
			SuccessResult result = new SuccessResult();
			try {
				// A value of 1 gives true, and any other integer, such as 0 or 2, gives false.
				if (json.getInt("success") == 1) {
					result.setSuccess(true);
				} else {
					result.setSuccess(false);
				}
			} catch (JSONException ex) {
				// If "success" is missing or not an integer, the error is only logged, and the
				// result is returned with success never set here.
				SurdocLog.e("FetchResultParser.parseJSONResult(): JSONException", ex.getMessage());
			}

			return result;
		}
	}

}
