package com.jd.surdoc.services.http;

public interface CustomMultipartEntity$ProgressListener {
    void transferred(long num);
}
