/*
 * Describes an HTTP request to a path under payment/ on the POST domain. Its parser turns the JSON
 * response body into a SuccessResult through the inherited parseJSON helper, so callers receive
 * that type.
 */
package com.jd.surdoc.analysis;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.dmv.beans.SuccessResult;
import com.jd.surdoc.services.http.HttpRequest;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.HttpResultParser;

import org.json.JSONObject;

public class PurchaseGuideRequest extends HttpRequest {
	/**
	 * The path includes a subdirectory and is appended after the domain and "/".
	 */
	private static final String REQUEST_URL = "payment/is2013FirstActivity.do";

	public PurchaseGuideRequest(PurchaseGuideParameters parameters) {
		this.param = parameters;
	}

	@Override
	public String getRequestURL() {
		StringBuffer url = new StringBuffer();
		url.append(AppConfig.HTTP_SCHEME).append(AppConfig.HTTP_POST_DOMAIN).append("/").append(REQUEST_URL);
		return url.toString();
	}

	@Override
	protected void initParser() {
		parser = new ResultParser(this);
	}

	public static class ResultParser extends HttpResultParser {

		final PurchaseGuideRequest request;

		public ResultParser(PurchaseGuideRequest request) {
			this.request = request;
		}

		@Override
		public HttpResult parseJSONResult(JSONObject jsonObject) {
			// parseJSON maps the JSON object onto the given result class.
			return parseJSON(jsonObject, SuccessResult.class);
		}

	}

}
