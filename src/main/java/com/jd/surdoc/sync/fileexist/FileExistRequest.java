/*
 * Describes the HTTP call that asks the server whether a file already exists, pairing its
 * parameters with FileExistResultParser to read the reply.
 */
package com.jd.surdoc.sync.fileexist;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.services.http.HttpRequest;

import java.io.File;

public class FileExistRequest extends HttpRequest {
	private static final String REQUEST_URL = "ifFileExistExtral1.do";

	public FileExistRequest(String serverName, FileExistParameters param) {
		this.param = param;
		this.serverName = serverName;
	}

	public String getRequestURL() {
		StringBuilder url = new StringBuilder();
		url.append(AppConfig.HTTP_SCHEME).append(AppConfig.HTTP_POST_DOMAIN)
			.append("/").append(REQUEST_URL);
		return url.toString();
	}

	protected void initParser() {
		this.parser = new FileExistResultParser();
	}

	/**
	 * Null means this request sends no file body.
	 */
	@Override
	public File getUploadFile() {
		return null;
	}

}
