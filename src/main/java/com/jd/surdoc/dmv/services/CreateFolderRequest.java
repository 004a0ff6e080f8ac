/*
 * Posts CreateFolderParameters to protect/addDir.do and parses the JSON reply. The constructor
 * fills the inherited param and serverName fields, and initParser installs the inner
 * FetchResultParser. On success the reply is read as a FolderInfo, otherwise as a SuccessResult,
 * so callers must check which type they got.
 */
package com.jd.surdoc.dmv.services;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.dmv.beans.FolderInfo;
import com.jd.surdoc.dmv.beans.SuccessResult;
import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.HttpRequest;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.HttpResultParser;

import org.json.JSONObject;

/**
 * 更新写操作的请求对象，用于处理HTTP请求生成， 可以依据请求的参数（HttpParameter的实例对象）来生成HTTP请求
 * 
 * 
 */
public class CreateFolderRequest extends HttpRequest {

	private static final String REQUEST_URL = "protect/addDir.do";

	public CreateFolderRequest(String serverName, CreateFolderParameters param) {
		this.param = param;
		this.serverName = serverName;
	}

	@Override
	protected void initParser() {
		parser = new FetchResultParser();
	}

	@Override
	public String getRequestURL() {
		StringBuffer url = new StringBuffer();
		url.append(AppConfig.HTTP_SCHEME).append(AppConfig.HTTP_POST_DOMAIN).
			append("/").append(REQUEST_URL);
		return url.toString();
	}

	/**
	 * Request请求的结果解析对象，负责将HTTP请求返回的JSON报文解析为结果对象
	 * 
	 * 
	 */
	public class FetchResultParser extends HttpResultParser {

		@Override
		public SurdocException parseExceptions(int exceptionCode) {
			return new DMVException(exceptionCode);
		}

		@Override
		public HttpResult parseJSONResult(JSONObject json) {
			// The same JSON object is parsed twice: first for the success flag, then, if that is
			// true, as the created folder's data.
			SuccessResult result = parseJSON(json, SuccessResult.class);
			boolean bSuccess = result.getSuccess();
			if(bSuccess) {
				FolderInfo folderInfo = parseJSON(json, FolderInfo.class);
				return folderInfo;
			} else {
				// On failure the SuccessResult is returned, so a caller expecting FolderInfo must
				// test the type first.
				return result;
			}
		}
	}

}
