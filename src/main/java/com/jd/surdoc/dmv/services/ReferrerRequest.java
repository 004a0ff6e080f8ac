/*
 * Sends referrer data to "updateReferrer.do", which sits at the domain root rather than under
 * "protect/". A JSON object reply is parsed into a ReferrerResult. The parser does not override
 * parseExceptions, so status-code errors get HttpResultParser's default handling.
 */
package com.jd.surdoc.dmv.services;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.services.http.HttpRequest;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.HttpResultParser;

import org.json.JSONObject;

public class ReferrerRequest extends HttpRequest {
	private String url = "updateReferrer.do";
	
	public ReferrerRequest(String serverName, ReferrerParameters param) {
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
			// parseJSON maps the reply object's fields onto a new ReferrerResult.
			return parseJSON(json, ReferrerResult.class);
		}

	}
}
