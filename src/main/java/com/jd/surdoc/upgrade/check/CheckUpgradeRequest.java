/*
 * Builds the HTTP request that asks the server whether this Android app needs an upgrade, and
 * gives it the parser for the reply.
 */
package com.jd.surdoc.upgrade.check;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.services.http.HttpRequest;

public class CheckUpgradeRequest extends HttpRequest{
		
	private static final String REQUEST_URL = "checkAndroidAppUpgrade.do";
	
	public CheckUpgradeRequest(CheckUpgradeParameters param){
		this.param = param;
	}
	
	@Override
	public String getRequestURL() {
		// The URL is the configured scheme, then the post domain, a slash, and the fixed path.
		return new StringBuilder(String.valueOf(AppConfig.HTTP_SCHEME))
			.append(AppConfig.HTTP_POST_DOMAIN)
			.append("/")
			.append(REQUEST_URL)
			.toString();
	}
	@Override
	protected void initParser() {
		// Replies are read by CheckUpgradeResultParser, which turns error codes into
		// CheckUpgradeException.
		this.parser = new CheckUpgradeResultParser ();
	}

	
}
