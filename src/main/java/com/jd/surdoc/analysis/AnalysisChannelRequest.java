package com.jd.surdoc.analysis;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.services.http.HttpRequest;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.HttpResultParser;

public class AnalysisChannelRequest extends HttpRequest {

	private static final String REQUEST_URL = "appInfo.do";

	public AnalysisChannelRequest(AnalysisChannelParameters parameters) {
		this.param = parameters;
	}

	@Override
	public String getRequestURL() {
		StringBuffer url = new StringBuffer();
		url.append("http://").append(AppConfig.HTTP_DOMAIN).append("/").append(REQUEST_URL);
		return url.toString();
	}

	@Override
	protected void initParser() {
		parser = new AnalysisChannelParser(this);
	}

	public static class AnalysisChannelParser extends HttpResultParser {

		final AnalysisChannelRequest request;

		public AnalysisChannelParser(AnalysisChannelRequest request) {
			this.request = request;
		}

		@Override
		public boolean hasCodeResult() {
			// Returning true makes the base parser hand the response code to parseCodeResult.
			return true;
		}

		@Override
		public HttpResult parseCodeResult(String code) {
			AnalysisChannelResult result = new AnalysisChannelResult();
			result.setCode(code);
			return result;
		}

	}

}
