/*
 * Builds the request that downloads an XML list of Android app versions, and gives it the XML
 * parser for that list.
 */
package com.jd.surdoc.upgrade.check;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.services.http.HttpRequest;

public class CheckVersionRequest extends HttpRequest{
		
	private static final String REQUEST_URL = "surclient/AppAndroidAllVersion.xml";
	
	public CheckVersionRequest(CheckVersionParameters param){
		this.param = param;
	}
	
	@Override
	public String getRequestURL() {
		// The URL is the configured scheme, then the post domain, a slash, and the path to the XML
		// file.
		return new StringBuilder(String.valueOf(AppConfig.HTTP_SCHEME))
			.append(AppConfig.HTTP_POST_DOMAIN)
			.append("/")
			.append(REQUEST_URL)
			.toString();
	}
	@Override
	protected void initParser() {
		this.parser = new CheckVersionResultParser ();
	}

	
}
