package com.jd.surdoc.services.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CustomMultipartEntity$CountingOutputStream extends FilterOutputStream {

    private final CustomMultipartEntity$ProgressListener listener;

    private long transferred;

    public CustomMultipartEntity$CountingOutputStream(OutputStream out,
            CustomMultipartEntity$ProgressListener listener) {
        super(out);
        this.listener = listener;
        this.transferred = 0;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        transferred += 1;
        listener.transferred(transferred);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        transferred += len;
        listener.transferred(transferred);
    }

}
