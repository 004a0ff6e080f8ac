/*
 * Builds the folder-rename request for "protect/renameDir.do" and installs its parser. The
 * constructor stores parameters and server name in inherited fields. The parser converts error
 * status codes into DMVException and maps a JSON object reply to SuccessResult. This is the same
 * result type the document-rename request returns, but here errors go through DMVException.
 */
package com.jd.surdoc.dmv.services;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.dmv.beans.SuccessResult;
import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.HttpRequest;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.HttpResultParser;

import org.json.JSONObject;

public class RenameFolderRequest extends HttpRequest {
	private static final String REQUEST_URL = "protect/renameDir.do";

	public RenameFolderRequest(String serverName, RenameFolderParameters param) {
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
		this.parser = new FetchResultParser();
	}

	public class FetchResultParser extends HttpResultParser {

		public FetchResultParser() {
			super();
		}

		@Override
		public SurdocException parseExceptions(int statusCode) {
			// The status code is passed unchanged into DMVException, so callers branch on the code
			// to tell failures apart.
			return new DMVException(statusCode);
		}

		@Override
		public HttpResult parseJSONResult(JSONObject json) {
			return parseJSON(json, SuccessResult.class);
		}

	}
}
