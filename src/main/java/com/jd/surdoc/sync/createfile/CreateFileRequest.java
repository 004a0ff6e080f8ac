package com.jd.surdoc.sync.createfile;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.services.http.HttpRequest;

/**
 * 上传文件到d2服务器
 *
 */
public class CreateFileRequest extends HttpRequest {
	
	private static final String REQUEST_URL = "createfile1.do";

	/**
	 * Stores the parameters and server name on the inherited fields for the base request to use.
	 */
	public CreateFileRequest(String serverName, CreateFileParameters param) {
		super();
		this.param = param;
		this.serverName = serverName;
	}

	@Override
	public String getRequestURL() {
		StringBuilder sb = new StringBuilder();
		
		// Built only from AppConfig constants, so every call gives the same URL ending in
		// "/createfile1.do".
		sb.append(AppConfig.HTTP_SCHEME).append(AppConfig.HTTP_POST_DOMAIN).append("/").append(REQUEST_URL);
		
		return sb.toString();
	}

	@Override
	protected void initParser() {
		parser = new CreateFileResultParser();
	}
}
