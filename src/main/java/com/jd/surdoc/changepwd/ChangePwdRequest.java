/*
 * Describes the HTTP request for a password change. The given ChangePwdParameters and server name
 * go into fields inherited from HttpRequest. A parser turns the JSON reply into a ChangePwdResult.
 * The URL comes from the configured scheme and post domain.
 */
package com.jd.surdoc.changepwd;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.services.http.HttpRequest;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.HttpResultParser;

import org.json.JSONObject;

public class ChangePwdRequest extends HttpRequest {

    private static final String REQUEST_URL = "protect/changePwdAction.do";

    /**
     * The server name is stored, but getRequestURL here builds from AppConfig's post domain
     * instead; SetPwdRequest uses it.
     */
    public ChangePwdRequest(String ServerName, ChangePwdParameters p) {
        super();
        this.param = p;
    	serverName = ServerName;
    }

    @Override
    protected void initParser() {
        parser = new ResultParser();
    }

    public class ResultParser extends HttpResultParser {

        @Override
        public HttpResult parseJSONResult(JSONObject jo) {
            // Naming ChangePwdResult as the target type lets listeners cast the HttpResult they
            // receive to ChangePwdResult.
            return parseJSON(jo, ChangePwdResult.class);
        }
    }

    @Override
    public String getRequestURL() {
        StringBuffer url = new StringBuffer();
        // Yields scheme + post domain + "/protect/changePwdAction.do".
        url.append(AppConfig.HTTP_SCHEME).append(AppConfig.HTTP_POST_DOMAIN)
                .append("/").append(REQUEST_URL);
        return url.toString();
    }

}
