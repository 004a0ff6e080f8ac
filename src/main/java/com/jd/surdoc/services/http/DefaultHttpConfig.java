/*
 * Builds the server address from AppConfig: the host name is the scheme, the domain and a trailing
 * slash, and the port comes straight from AppConfig.
 */
package com.jd.surdoc.services.http;

import com.jd.surdoc.AppConfig;

public class DefaultHttpConfig extends HttpConfig {

    @Override
    public String getHostName() {
        return new StringBuilder(String.valueOf(AppConfig.HTTP_SCHEME)).append(AppConfig.HTTP_DOMAIN)
                .append("/").toString();
    }

    @Override
    public int getHostPort() {
        return AppConfig.HTTP_PORT;
    }

}
