/*
 * Describes the upload call for the shared HTTP layer: the form parameters, the URL, the file to
 * send, and the parser for the reply. Values come from an UploadParameters given at construction,
 * plus the app uuid from the app state service. The reply is read by UploadResultParser.
 */
package com.jd.surdoc.sync.upload;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.http.HttpRequest;

import java.io.File;
import java.util.Hashtable;

public class UploadRequest extends HttpRequest{
	private static final String REQUEST_URL = "backupupload.do";
	private UploadParameters param;
	/**
	 * The host goes into the inherited serverName; getRequestURL builds its address from
	 * AppConfig, not from this value.
	 */
	public UploadRequest(String host,UploadParameters param) {
		this.param = param;
		this.serverName=host;
	}
	@Override
	public Hashtable getParameters() {
		// Hashtable throws NullPointerException on a null value, so account, apwd, id,
		// srcFileName, digest and the app uuid must all be set before this runs.
		Hashtable<String, String> parameters = new Hashtable<String, String>();
		parameters.put("account", param.getAccount());
		parameters.put("apwd", param.getApwd());
		parameters.put("id", param.getId());
		parameters.put("type", String.valueOf(param.getType()));
		parameters.put("srcFileName", param.getSrcFileName());
		parameters.put("size", String.valueOf(param.getSize()));
		parameters.put("digest", param.getDigest());
		parameters.put("app", ServiceContainer.getInstance().getAppStateService().uuid);
		return parameters;
	}
	@Override
	public String getRequestURL() {
		StringBuilder sb = new StringBuilder();
		// Produces HTTP_SCHEME + HTTP_POST_DOMAIN + "/backupupload.do".
		sb.append(AppConfig.HTTP_SCHEME).append(AppConfig.HTTP_POST_DOMAIN)
				.append("/").append(REQUEST_URL);
		return sb.toString();
	}
	@Override
	public File getUploadFile() {
		return param.getFile();
	}
	@Override
	protected void initParser() {
		// Sets the inherited parser, so this request's reply is read as a bare numeric code.
		parser = new UploadResultParser();
	}
	@Override
	public String toString() {
		return "UploadRequest [url=" + getRequestURL() + "]";
	}
}
