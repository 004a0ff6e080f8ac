/*
 * Sends a registration referrer and account to "updateRegisterReferer.do" at the domain root. The
 * JSON object reply is parsed into the same ReferrerResult type that the referrer request uses.
 * Error status codes are left to HttpResultParser's default handling, because parseExceptions is
 * not overridden.
 */
package com.jd.surdoc.dmv.services;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.services.http.HttpRequest;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.HttpResultParser;

import org.json.JSONObject;

public class RegisterRefererRequest extends HttpRequest {

	private String url = "updateRegisterReferer.do";

	public RegisterRefererRequest(String serverName, RegisterRefererParameters param) {
		super();
		this.param = param;
		this.serverName = serverName;
	}

	@Override
	public String getRequestURL() {
		StringBuffer sb = new StringBuffer();
		sb.append(AppConfig.HTTP_SCHEME).append(AppConfig.HTTP_POST_DOMAIN).append("/").append(url);

		return sb.toString();
	}

	@Override
	protected void initParser() {
		this.parser = new ResultParser();
	}

	public class ResultParser extends HttpResultParser {

		public ResultParser() {
			super();
		}

		@Override
		public HttpResult parseJSONResult(JSONObject json) {
			// Uses the same result type as ReferrerRequest, so callers handle both replies alike.
			return parseJSON(json, ReferrerResult.class);
		}

	}

}
