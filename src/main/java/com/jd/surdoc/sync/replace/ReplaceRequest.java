/*
 * Builds the replace-document upload request: a fixed URL under AppConfig's domain, form fields
 * from ReplaceParameters plus the app uuid, the parameters' file as the body, and
 * ReplaceResultParser for the reply.
 */
package com.jd.surdoc.sync.replace;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.http.HttpRequest;

import java.io.File;
import java.util.Hashtable;

public class ReplaceRequest extends HttpRequest {

	private static final String REQUEST_URL = "ReplaceDocNew.do";
	
	private ReplaceParameters param;
	
	public ReplaceRequest(String serverName, ReplaceParameters param) {
		this.param = param;
		this.serverName = serverName;
	}

	/**
	 * Hashtable rejects null values, so each getter used here and the app uuid must be non-null,
	 * or put throws NullPointerException.
	 */
	public Hashtable getParameters() {
		Hashtable parameters = new Hashtable();
		parameters.put("account", param.getAccount());
		parameters.put("apwd", param.getApwd());
		parameters.put("id", param.getDocId());
		parameters.put("fileName", param.getFileName());
		parameters.put("size", String.valueOf(param.getSize()));
		parameters.put("createTime", param.getCreateTime());
		parameters.put("modifyTime", param.getModifyTime());
		parameters.put("digest", param.getDigest());
		// app is read from the shared app state service at call time, not from the parameters.
		parameters.put("app", ServiceContainer.getInstance().getAppStateService().uuid);
		return parameters;
	}

	public String getRequestURL() {
		StringBuilder url = new StringBuilder();
		url.append(AppConfig.HTTP_SCHEME).append(AppConfig.HTTP_POST_DOMAIN)
			.append("/").append(REQUEST_URL);
		return url.toString();
	}

	protected void initParser() {
		this.parser = new ReplaceResultParser();
	}

	@Override
	public File getUploadFile() {
		return param.getFile();
	}
	
	/**
	 * Shows only the URL, not the parameters.
	 */
	@Override
	public String toString() {
		return "ReplaceRequest [url=" + getRequestURL() + "]";
	}
	
}
