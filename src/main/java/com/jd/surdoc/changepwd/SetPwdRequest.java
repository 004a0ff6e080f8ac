/*
 * Sends the same parameters as ChangePwdRequest, but to the endpoint that changes both password
 * and question.
 */
package com.jd.surdoc.changepwd;

import com.jd.surdoc.AppConfig;

public class SetPwdRequest extends ChangePwdRequest {

    public static final String REQUEST_URL = "protect/changePwdAndQuestionAction.do";;

    public SetPwdRequest(String ServerName, ChangePwdParameters p) {
        super(ServerName, p);
    }


    @Override
    public String getRequestURL() {
        StringBuffer url = new StringBuffer();
        // Unlike the parent, this uses the stored server name: scheme + serverName +
        // "/protect/changePwdAndQuestionAction.do".
        url.append(AppConfig.HTTP_SCHEME).append(serverName)
                .append("/").append(REQUEST_URL);
        return url.toString();
    }

}
