/*
 * Requests settings data over HTTP. The URL joins the configured scheme, the POST domain and a
 * fixed path. The inner parser turns a JSON reply into a SettingInfo and turns a server error code
 * into a SettingsException.
 */
package com.jd.surdoc.settings.services;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.dmv.beans.SettingInfo;
import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.HttpParameter;
import com.jd.surdoc.services.http.HttpRequest;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.HttpResultParser;

import org.json.JSONObject;

public class SettingsRequest extends HttpRequest {
    private static final String REQUEST_URL = "protect/getUserSpaceMessage.do";

    /**
     * Both values go into fields inherited from HttpRequest; the caller supplies the server name
     * and the parameters sent with the request.
     */
    public SettingsRequest(String serverName, HttpParameter param) {
        this.param = param;
        this.serverName = serverName;
    }

    @Override
    public String getRequestURL() {
        StringBuffer sb = new StringBuffer();
        sb.append(AppConfig.HTTP_SCHEME)
        .append(AppConfig.HTTP_POST_DOMAIN)
        .append("/").append(REQUEST_URL);
        return sb.toString();
    }

    @Override
    protected void initParser() {
        // Installs the inner parser so that replies are read as SettingInfo and errors as
        // SettingsException.
        parser = new FetchResultParser();
    }

    public class FetchResultParser extends HttpResultParser {

        public FetchResultParser() {
            super();
        }

        @Override
        public HttpResult parseJSONResult(JSONObject jsonObject) {
            return parseJSON(jsonObject, SettingInfo.class);
        }

        @Override
        public SurdocException parseExceptions(int code) {
            return new SettingsException(code);
        }
    }

}
