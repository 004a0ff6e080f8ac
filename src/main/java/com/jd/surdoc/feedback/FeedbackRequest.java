/*
 * Describes the feedback submission as an HTTP request: it stores the parameters and server name
 * in the base class fields, builds its URL from AppConfig's scheme and post domain plus a fixed
 * path, and parses the JSON reply.
 */
package com.jd.surdoc.feedback;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.services.http.HttpRequest;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.HttpResultParser;

import org.json.JSONObject;

public class FeedbackRequest extends HttpRequest{

	private static final String REQUEST_URL = "saveFeedBack.do";

	public FeedbackRequest(String serverName,FeedbackParameters param){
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
		// ResultParser passes each JSON reply to parseJSON with FeedbackResult as the target type.
		parser = new ResultParser(this);
	}

	public static class ResultParser extends HttpResultParser{

		final FeedbackRequest request;
		public ResultParser(FeedbackRequest request){
			this.request = request;
		}
		@Override
		public HttpResult parseJSONResult(JSONObject jobj) {
			return parseJSON(jobj, FeedbackResult.class);
		}

	}

}
