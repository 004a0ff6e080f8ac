/*
 * Describes an HTTP request to advertisinglog.do on the POST domain. Its nested parser inherits
 * response handling from LoginResultParser. It changes one thing: any error response code is
 * turned into a plain SurdocException that carries that code.
 */
package com.jd.surdoc.analysis;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.login.LoginResultParser;
import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.HttpRequest;

public class AnalysisADRequest extends HttpRequest {
	private static final String REQUEST_URL = "advertisinglog.do";

	/**
	 * Action-type values, defined here for callers to put into the request parameters.
	 */
	public static final String ACTION_TYPE_SIGINUP = "1";
	public static final String ACTION_TYPE_INSTALL = "2";

	public AnalysisADRequest(AnalysisADParameters parameters) {
		this.param = parameters;
	}

	@Override
	public String getRequestURL() {
		StringBuffer url = new StringBuffer();
		// The URL is scheme, POST domain, "/", and path; for example, domain "host" gives scheme +
		// "host/advertisinglog.do".
		url.append(AppConfig.HTTP_SCHEME).append(AppConfig.HTTP_POST_DOMAIN).append("/").append(REQUEST_URL);
		return url.toString();
	}

	@Override
	protected void initParser() {
		parser = new ResultParser(this);
	}

	public static class ResultParser extends LoginResultParser {

		final AnalysisADRequest request;

		public ResultParser(AnalysisADRequest request) {
			this.request = request;
		}

		/**
		 * No mapping of specific codes to messages is done: every code becomes an exception
		 * holding just that number.
		 */
		@Override
		public SurdocException parseExceptions(int responseCode) {
			SurdocException e = new SurdocException(responseCode);
			return e;
		}

	}

}
