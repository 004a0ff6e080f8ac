/*
 * Builds the GET-style URL for a delete request, with every value carried in the query string. It
 * returns no parameter table and no upload file, and uses DeleteResultParser to read the reply.
 */
package com.jd.surdoc.sync.delete;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.http.HttpRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

public class DeleteRequest extends HttpRequest {

	private static final String REQUEST_URL = "addtranstask.do";
	
	private DeleteParameters param;

	public DeleteRequest(String serverName, DeleteParameters param) {
		super();
		this.param = param;
		this.serverName = serverName;
	}

	@Override
	public Hashtable getParameters() {
		return null;
	}

	@Override
	public String getRequestURL() {
		// The type is sent as the fixed value 2.
		StringBuilder sb = new StringBuilder();
		
		// Values are URL-encoded, and the app uuid is added from the app state service.
		sb.append(AppConfig.HTTP_SCHEME).append(AppConfig.HTTP_POST_DOMAIN).append("/").append(REQUEST_URL)
				.append("?account=").append(encode(param.getAccount()))
				.append("&apwd=").append(encode(param.getApwd()))
				.append("&fileId=").append(encode(param.getFileId()))
				.append("&type=2")
				.append("&app=").append(ServiceContainer.getInstance().getAppStateService().uuid);
		
		return sb.toString();
	}

	@Override
	public File getUploadFile() {
		return null;
	}

	@Override
	protected void initParser() {
		parser = new DeleteResultParser();
	}

	/**
	 * String.valueOf turns null into "null", so a missing value is sent as that text. For example,
	 * "a b&c" encodes to "a+b%26c". UTF-8 is always supported in Java, so the raw-text fallback is
	 * not normally reached.
	 */
	private static String encode(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
}
