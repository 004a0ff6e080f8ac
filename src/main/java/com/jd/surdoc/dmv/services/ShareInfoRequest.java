/*
 * Sends document ids to "protect/sendTo.do" and builds a ShareInfo from the JSON object reply. The
 * parser reads firstName and result, then turns each element of the "docs" array into a map keyed
 * docId, docName, docUrlLong and docUrl. Error status codes become DMVException.
 */
package com.jd.surdoc.dmv.services;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.dmv.beans.ShareInfo;
import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.HttpRequest;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.HttpResultParser;
import com.jd.util.SurdocLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareInfoRequest extends HttpRequest {
	private static final String REQUEST_URL = "protect/sendTo.do";

	public ShareInfoRequest(String serverName, ShareInfoParameters param) {
		super();
		this.param = param;
		this.serverName = serverName;
	}

	@Override
	public String getRequestURL() {
		StringBuffer sb = new StringBuffer();
		sb.append(AppConfig.HTTP_SCHEME).append(AppConfig.HTTP_POST_DOMAIN).append("/").append(REQUEST_URL);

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
		public HttpResult parseJSONResult(JSONObject json) {
			ShareInfo result =new ShareInfo();
			
			// Any exception stops parsing at that point, but whatever was already set is kept. For
			// example, if the third doc lacks "docUrl", firstName, result and the first two doc
			// maps survive. The third map is never added, and later docs are never read.
			try{
				result.setFirstName(json.getString("firstName"));
				result.setResult(json.getBoolean("result"));
				JSONArray docs = json.getJSONArray("docs");
				for (int i = 0; i < docs.length(); i++) {
					JSONObject doc = docs.getJSONObject(i);
					// A new map is filled for each doc and added only after all four keys are
					// read, so a partly read doc never appears in the result.
					Map<String, String> map = new HashMap<String, String>();
					map.put("docId", doc.getString("docId"));
					map.put("docName", doc.getString("docName"));
					map.put("docUrlLong", doc.getString("docUrlLong"));
					map.put("docUrl", doc.getString("docUrl"));
					result.getDocs().add(map);
				}
			}catch(Exception e){
				// The error is logged with an empty tag, and the partly filled ShareInfo is still
				// returned, so the caller sees no exception.
				SurdocLog.e("",e.getMessage());
			}
			
			return result;
		}

	}
}
