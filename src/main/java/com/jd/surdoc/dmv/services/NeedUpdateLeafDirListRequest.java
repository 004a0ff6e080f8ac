/*
 * Builds the request for leaf directories that need updating and supplies its reply parser. It has
 * the same structure as the general directory-list request; only the relative path differs.
 * Parameters and server name are kept in inherited fields. The inner parser turns error status
 * codes into DMVException, a JSON array into a ListResult of FolderInfo, and a streamed body into
 * a JsonStreamResult holding the reader.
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

public class NeedUpdateLeafDirListRequest extends HttpRequest {
	
	private String url = "protect/getNeedUpdateLeafDirList.do";

	public NeedUpdateLeafDirListRequest(String serverName, NeedUpdateLeafDirListParameters param) {
		super();
		this.param = param;
		this.serverName = serverName;
	}

	@Override
	public String getRequestURL() {
		StringBuffer sb = new StringBuffer();
		// The result is scheme + domain + "/" + the relative path, so the path must stay without a
		// leading slash or the URL gets a double slash.
		sb.append(AppConfig.HTTP_SCHEME).append(AppConfig.HTTP_POST_DOMAIN).append("/").append(url);

		return sb.toString();
	}

	@Override
	protected void initParser() {
		this.parser = new FetchResultParser();
	}

	public class FetchResultParser extends HttpResultParser {

		public FetchResultParser() {
			super();
		}

		@Override
		public SurdocException parseExceptions(int statusCode) {
			return new DMVException(statusCode);
		}

		@Override
		public HttpResult parseJSONArrayResult(JSONArray jsonArray) {
			ListResult result = new ListResult();
			// An empty array skips the loop but still returns a non-null, empty ListResult.
			if (jsonArray.length() > 0) {
				for (int j = 0; j < jsonArray.length(); j++) {
					try {
						FolderInfo file = parseJSON(jsonArray.getJSONObject(j),
								FolderInfo.class);
						result.getInfos().add(file);
					} catch (JSONException e) {
						SurdocLog.e("FetchResultParser.parseJSONArrayResult(): JSONException", e.getMessage());
					}
				}
				return result;
			}
			return result;
		}

		@Override
		public HttpResult parseReaderResult(JsonReader reader) {
			JsonStreamResult result = new JsonStreamResult();
			// Parsing is left to the caller, which reads entries from this reader.
			result.setReader(reader);
			return result;
		}
	}
}
