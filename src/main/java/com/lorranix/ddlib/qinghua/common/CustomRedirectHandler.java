package com.lorranix.ddlib.qinghua.common;

import org.apache.http.impl.client.DefaultRedirectHandler;

/**
 * 跟随服务器的重定向
 */
public class CustomRedirectHandler extends DefaultRedirectHandler {
}
