package com.jd.surdoc;

/**
 * Where the cloud-docs servers are: HTTP_DOMAIN is the account server (login, signup), and
 * HTTP_POST_DOMAIN the API server that every other request goes to.
 */
public class AppConfig {
	public static final String HTTP_SCHEME = "https://";
	public static final String HTTP_DOMAIN = "docs.example";
	public static final String HTTP_POST_DOMAIN = "api.docs.example";
	public static final int HTTP_PORT = 443;
}
