/*
 * Sends each request to a fixed-size thread pool, sized from the config. The listener's start
 * callback runs first, on the caller's thread, before the request is queued for the background.
 */
package com.jd.surdoc.services.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpRequestHandler {

    private ExecutorService service;

    public HttpRequestHandler(HttpConfig config) {
        // The pool size is fixed for the handler's lifetime, so requests beyond that many wait in
        // the executor's queue.
        this.service = Executors.newFixedThreadPool(config.getThreadCount());
    }

    public void doRequest(HttpRequest request, IHttpListener listener) {

        // 开始Request
        if (listener != null) {
            listener.onRequestStart();
        }

        // 发起Request
        service.execute(new RequestProcessor(this, request, listener));

    }

}
