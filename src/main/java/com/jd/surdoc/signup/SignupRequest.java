/*
 * Builds the sign-up request. The URL joins the configured scheme, the plain HTTP domain (not the
 * POST domain the settings request uses) and a fixed path. Replies are parsed by
 * LoginResultParser, with only its error mapping replaced.
 */
package com.jd.surdoc.signup;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.login.LoginResultParser;
import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.HttpRequest;

/**
 * Sign up request
 * 
 */
public class SignupRequest extends HttpRequest {

    private static final String REQUEST_URL = "registerByOnce.do";

    public SignupRequest(SignupParameters param) {
        this.param = param;
    }

    @Override
    public String getRequestURL() {
        return new StringBuilder().append(AppConfig.HTTP_SCHEME)
            .append(AppConfig.HTTP_DOMAIN).append("/").append(REQUEST_URL)
            .toString();
    }

    @Override
    protected void initParser() {
        this.parser = new ResultParser();
    }

    public class ResultParser extends LoginResultParser {

        public ResultParser() {
            super();
        }

        @Override
        public SurdocException parseExceptions(int code) {
            return new SignupException(code);
        }
    }
}
