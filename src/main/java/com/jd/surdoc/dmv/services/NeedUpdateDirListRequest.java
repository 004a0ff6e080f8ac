/*
 * Builds the request for the server's list of directories that need updating, at a fixed relative
 * path under the configured scheme and domain. The constructor stores the caller's parameters and
 * server name in fields inherited from HttpRequest. initParser installs the inner parser, which
 * turns the reply into results. That parser maps error status codes to DMVException, a JSON array
 * reply to a ListResult of FolderInfo entries, and a streamed reply to a JsonStreamResult that
 * wraps the reader.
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

public class NeedUpdateDirListRequest extends HttpRequest {
	
	private String url = "protect/getNeedUpdateDirList.do";

	public NeedUpdateDirListRequest(String serverName, NeedUpdateDirListParameters param) {
		super();
		this.param = param;
		this.serverName = serverName;
	}

	@Override
	public String getRequestURL() {
		// The path has no leading slash, so the "/" appended here is what separates it from the
		// domain. The URL is scheme, domain, "/" and the path joined in that order.
		StringBuffer sb = new StringBuffer();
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
			// Both branches return the same ListResult, so an empty array yields a result whose
			// info list is empty.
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
			// The reader is stored unread, so whoever receives the result must consume it.
			result.setReader(reader);
			return result;
		}
	}
}
