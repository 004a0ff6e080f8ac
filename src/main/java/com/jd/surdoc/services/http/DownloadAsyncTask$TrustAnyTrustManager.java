package com.jd.surdoc.services.http;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class DownloadAsyncTask$TrustAnyTrustManager implements X509TrustManager {
    final DownloadAsyncTask owner;

    public DownloadAsyncTask$TrustAnyTrustManager(DownloadAsyncTask owner) {
        this.owner = owner;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[] {};
    }
}
