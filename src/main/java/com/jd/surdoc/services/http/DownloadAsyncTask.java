/*
 * Downloads one URL over HTTPS into a file on a background thread and reports start, percent
 * progress, completion or failure to a DownloadListener. onPreExecute calls onStart,
 * doInBackground streams the body to the output file and publishes percentages, and
 * onProgressUpdate forwards them. onComplete and onException are called from inside
 * doInBackground, and the task always returns null, so results arrive only through the listener.
 */
package com.jd.surdoc.services.http;

import android.os.AsyncTask;

import com.jd.util.SurdocLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class DownloadAsyncTask extends AsyncTask<URL, Integer, HttpResult> {

    private final String TAG = "DownloadAsyncTask";

    private File outputFile;

    private DownloadListener listener;

    public DownloadAsyncTask(File outputFile, DownloadListener listener) {
        super();
        this.outputFile = outputFile;
        this.listener = listener;
    }

    public DownloadAsyncTask() {
        super();
    }

    @Override
    protected HttpResult doInBackground(URL... params) {
        HttpResult result = null;
        HttpsURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // Only params[0] is used; the cast means a non-HTTPS URL ends in the catch block.
            conn = (HttpsURLConnection) params[0].openConnection();
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[] { new TrustAnyTrustManager(this) }, null);
            conn.setSSLSocketFactory(context.getSocketFactory());
            conn.setHostnameVerifier(new TrustAnyHostnameVerifier(this));

            conn.connect();
            // Any status other than 200 becomes an IOException thrown to the shared catch, so the
            // listener gets onException and the file is deleted.
            if (200 == conn.getResponseCode()) {
                in = conn.getInputStream();
                // The value is -1 when the server sends no length, which the check below relies
                // on.
                int total = conn.getContentLength();

                File file = outputFile;
                file.deleteOnExit();// 程序结束时删除
                out = new FileOutputStream(file);
                byte buffer[] = new byte[1024];
                int readed = 0, readsize = 0;

                while ((readed = in.read(buffer)) != -1) {
                    out.write(buffer, 0, readed);
                    readsize += readed;
                    // 长度未知时不报告进度
                    if (total > 0) {
                        // Multiplying by 100L keeps the product in long range before the division;
                        // for example, 512 of 2048 bytes gives 25.
                        publishProgress((int) (readsize * 100L / total));
                    }
                }
                // The streams are closed before onComplete so the file is fully written when the
                // listener reads it; the finally block closes them again, which closeQuietly
                // tolerates.
                in.close();
                out.close();
                if (null != listener) {
                    listener.onComplete(file);
                }
            } else {
                SurdocLog.i("Main", "connection failed");
                throw new IOException("HTTP " + conn.getResponseCode());
            }
        } catch (Exception ex) {
            SurdocLog.e(TAG, ex.getMessage());
            // Removes whatever was written, so a failed download leaves no partial file.
            outputFile.delete();
            if (null != listener) {
                listener.onException(ex);
            }
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (null != conn) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Swallows close errors so that cleanup in finally cannot replace the outcome already
     * reported.
     */
    private static void closeQuietly(Closeable c) {
        if (null != c) {
            try {
                c.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    protected void onPreExecute() {
        if (null != listener) {
            listener.onStart();
        }
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (null != listener) {
            // values[0] is the percent passed to publishProgress, from 0 to 100.
            listener.onProcessUpdate(values[0]);
        }
        super.onProgressUpdate(values);
    }

    public static class TrustAnyHostnameVerifier implements HostnameVerifier {
    
        final DownloadAsyncTask owner;
    
        public TrustAnyHostnameVerifier(DownloadAsyncTask owner) {
            this.owner = owner;
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    public static class TrustAnyTrustManager implements X509TrustManager {
        final DownloadAsyncTask owner;

        public TrustAnyTrustManager(DownloadAsyncTask owner) {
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
}
