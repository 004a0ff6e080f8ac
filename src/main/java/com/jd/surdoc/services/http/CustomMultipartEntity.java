package com.jd.surdoc.services.http;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class CustomMultipartEntity extends MultipartEntity {

    private final CustomMultipartEntity$ProgressListener listener;

    public CustomMultipartEntity(CustomMultipartEntity$ProgressListener listener) {
        super();
        this.listener = listener;
    }

    public CustomMultipartEntity(HttpMultipartMode mode, CustomMultipartEntity$ProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    public CustomMultipartEntity(HttpMultipartMode mode, String boundary, Charset charset,
            CustomMultipartEntity$ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outputstream) throws IOException {
        super.writeTo(new CustomMultipartEntity$CountingOutputStream(outputstream, listener));
    }
}
