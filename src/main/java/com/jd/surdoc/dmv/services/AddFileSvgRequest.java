/*
 * Builds the POST call to addTank.do that sends AddSvgParameters and reads the reply as a plain
 * code string rather than JSON. The constructor stores the parameters and server name in fields
 * inherited from HttpRequest. initParser installs the inner AddFileSvgResult as the parser, and
 * getRequestURL joins the configured scheme, domain and fixed path.
 */
package com.jd.surdoc.dmv.services;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.HttpRequest;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.HttpResultParser;

/**
 * 新增文件SVG的请求对象，用于处理HTTP请求生成， 可以依据请求的参数（HttpParameter的实例对象）来生成HTTP请求
 * 
 * 
 */
public class AddFileSvgRequest extends HttpRequest {

	private static final String REQUEST_URL = "addTank.do";

	public AddFileSvgRequest(String serverName, AddSvgParameters param) {
		this.param = param;
		this.serverName = serverName;
	}

	@Override
	protected void initParser() {
		parser = new AddFileSvgResult();
	}

	@Override
	public String getRequestURL() {
		// With scheme S and domain D the result is S + D + "/addTank.do"; no query string is added
		// here.
		StringBuffer url = new StringBuffer();
		url.append(AppConfig.HTTP_SCHEME).append(AppConfig.HTTP_POST_DOMAIN).
			append("/").append(REQUEST_URL);
		return url.toString();
	}

	/**
	 * Request请求的结果解析对象，负责将HTTP请求返回的报文解析为结果对象
	 * 
	 * 
	 */
	public class AddFileSvgResult extends HttpResultParser {

		@Override
		public SurdocException parseExceptions(int exceptionCode) {
			return new DMVException(exceptionCode);
		}

		@Override
		public boolean hasCodeResult() {
			return true;
		}
		
		@Override
		public HttpResult parseCodeResult(String responseMsg) {
			// The whole response body becomes the result's code as is, with no trimming or
			// validation.
			AddSvgResult result = new AddSvgResult();
			result.setCode(responseMsg);
			return result;
		}

	}

}
