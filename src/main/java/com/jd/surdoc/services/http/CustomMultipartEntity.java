/*
 * A multipart HTTP body that reports upload progress. writeTo wraps the destination stream in a
 * counting stream, and each write reports the running byte total to a ProgressListener. The
 * constructors only pass the mode, boundary and charset on to MultipartEntity and keep the
 * listener.
 */
package com.jd.surdoc.services.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class CustomMultipartEntity extends MultipartEntity {

    private final ProgressListener listener;

    public CustomMultipartEntity(ProgressListener listener) {
        super();
        this.listener = listener;
    }

    public CustomMultipartEntity(HttpMultipartMode mode, ProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    public CustomMultipartEntity(HttpMultipartMode mode, String boundary, Charset charset,
            ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outputstream) throws IOException {
        // A new counting stream is made on each writeTo call, so writing the same entity twice
        // starts the count at zero again.
        super.writeTo(new CountingOutputStream(outputstream, listener));
    }

    public interface ProgressListener {
        /**
         * num is the cumulative byte count so far, not the size of the last chunk.
         */
        void transferred(long num);
    }

    public static class CountingOutputStream extends FilterOutputStream {

        /**
         * Called on every write, so it must be non-null.
         */
        private final ProgressListener listener;

        private long transferred;

        public CountingOutputStream(OutputStream out,
                ProgressListener listener) {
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
            // Bytes are counted only after the underlying write returns, so a write that throws is
            // not counted. For example, writes of 4096 and then 100 bytes report 4096 and then
            // 4196.
            out.write(b, off, len);
            transferred += len;
            listener.transferred(transferred);
        }

    }
}
