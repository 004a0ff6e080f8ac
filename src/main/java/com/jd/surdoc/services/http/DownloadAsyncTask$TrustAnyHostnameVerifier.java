package com.jd.surdoc.services.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class DownloadAsyncTask$TrustAnyHostnameVerifier implements HostnameVerifier {
    
    final DownloadAsyncTask owner;
    
    public DownloadAsyncTask$TrustAnyHostnameVerifier(DownloadAsyncTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
