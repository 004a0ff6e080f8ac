/*
 * Fetches folder listings, posting FetchFolderParameters to one of two paths and parsing the
 * reply. The URL starts as REQUEST_URL; setUrl can switch it, for example to REQUEST_ALL_URL,
 * before getRequestURL is used. The inner parser turns a JSON array into a ListResult of
 * FolderInfo, or wraps a JsonReader unread in a JsonStreamResult for streaming. The constructor
 * fills the inherited param and serverName fields.
 */
package com.jd.surdoc.dmv.services;

import com.google.gson.stream.JsonReader;
import com.jd.surdoc.AppConfig;
import com.jd.surdoc.dmv.beans.FolderInfo;
import com.jd.surdoc.dmv.beans.JsonStreamResult;
import com.jd.surdoc.dmv.beans.ListResult;
import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.HttpRequest;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.HttpResultParser;
import com.jd.util.SurdocLog;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 获取读操作的请求对象，用于处理HTTP请求生成， 可以依据请求的参数（HttpParameter的实例对象）来生成HTTP请求
 * 
 */
public class FetchFolderRequest extends HttpRequest {

	public static final String REQUEST_URL = "protect/getDirstoJSON.do";
	public static final String REQUEST_ALL_URL = "protect/getUserAllDirByJSON.do";

	/**
	 * Path appended after the domain; REQUEST_URL until setUrl changes it.
	 */
	private String url = REQUEST_URL;

	public FetchFolderRequest(String serverName, FetchFolderParameters param) {
		this.param = param;
		this.serverName = serverName;
	}

	@Override
	protected void initParser() {
		parser = new FetchResultParser();
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String getRequestURL() {
		StringBuffer buffer = new StringBuffer();
		// For scheme S and domain D with the default path this yields S + D +
		// "/protect/getDirstoJSON.do".
		buffer.append(AppConfig.HTTP_SCHEME).append(AppConfig.HTTP_POST_DOMAIN).append("/").append(url);
		return buffer.toString();
	}

	/**
	 * Request请求的结果解析对象，负责将HTTP请求返回的JSON报文解析为结果对象
	 * 
	 */
	public class FetchResultParser extends HttpResultParser {

		@Override
		public SurdocException parseExceptions(int exceptionCode) {
			return new DMVException(exceptionCode);
		}

		@Override
		/**
		 * 处理JSON数组的解析
		 */
		public HttpResult parseJSONArrayResult(JSONArray json) {
			ListResult listResult = new ListResult();
			// An empty array skips the loop and yields an empty ListResult.
			int length = json.length();
			FolderInfo folderInfo;
			if (length > 0) {
				for (int i = 0; i < json.length(); i++) {
					try {
						// If an element is not a JSON object, the JSONException is logged and that
						// element is skipped; the rest are still read.
						folderInfo = parseJSON(json.getJSONObject(i), FolderInfo.class);
						// Whatever parseJSON returns is appended in array order; there is no null
						// filter here.
						listResult.getInfos().add(folderInfo);
					} catch (JSONException ex) {
						SurdocLog.e("FetchResultParser.parseJSONArrayResult(): JSONException", ex.getMessage());
					}
				}
			}

			return listResult;

		}

		@Override
		public HttpResult parseReaderResult(JsonReader jsonReader) {
			// The reader is handed on without being read; the consumer of JsonStreamResult reads
			// it.
			JsonStreamResult jsonStream = new JsonStreamResult();
			jsonStream.setReader(jsonReader);
			return jsonStream;
		}
	}

}
