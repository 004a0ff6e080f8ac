/*
 * Builds the request that renames a document through "protect/renameDoc.do" and parses the reply.
 * The path is a static constant here, unlike the instance field some sibling requests use. The
 * reply's JSON object becomes a SuccessResult. No parseExceptions override exists, so status-code
 * errors take HttpResultParser's default path rather than becoming DMVException.
 */
package com.jd.surdoc.dmv.services;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.dmv.beans.SuccessResult;
import com.jd.surdoc.services.http.HttpRequest;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.HttpResultParser;

import org.json.JSONObject;

public class RenameFileRequest extends HttpRequest {
	private static final String REQUEST_URL = "protect/renameDoc.do";

	public RenameFileRequest(String serverName, RenameFileParameters param) {
		super();
		this.param = param;
		this.serverName = serverName;
	}

	@Override
	public String getRequestURL() {
		StringBuffer sb = new StringBuffer();
		sb.append(AppConfig.HTTP_SCHEME).append(AppConfig.HTTP_POST_DOMAIN).append("/").append(REQUEST_URL);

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
			// The reply object is mapped onto SuccessResult, which callers check to see whether
			// the rename took effect.
			return parseJSON(json, SuccessResult.class);
		}

	}
}
