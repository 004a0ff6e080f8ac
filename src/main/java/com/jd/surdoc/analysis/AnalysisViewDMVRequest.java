/*
 * Describes an HTTP request to viewDMV.do on the POST domain. Its parser overrides no parsing
 * method, so responses are handled entirely by HttpResultParser's defaults.
 */
package com.jd.surdoc.analysis;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.services.http.HttpRequest;
import com.jd.surdoc.services.http.HttpResultParser;

public class AnalysisViewDMVRequest extends HttpRequest {

	private static final String REQUEST_URL = "viewDMV.do";

	public AnalysisViewDMVRequest(AnalysisViewDMVParameter parameters) {
		this.param = parameters;
	}

	@Override
	public String getRequestURL() {
		StringBuffer url = new StringBuffer();
		// Built the same way as the other POST-domain requests: scheme + domain + "/" + path.
		url.append(AppConfig.HTTP_SCHEME).append(AppConfig.HTTP_POST_DOMAIN).append("/").append(REQUEST_URL);
		return url.toString();
	}

	@Override
	protected void initParser() {
		parser = new ResultParser(this);
	}

	public static class ResultParser extends HttpResultParser {

		final AnalysisViewDMVRequest request;

		public ResultParser(AnalysisViewDMVRequest request) {
			this.request = request;
		}

	}

}
