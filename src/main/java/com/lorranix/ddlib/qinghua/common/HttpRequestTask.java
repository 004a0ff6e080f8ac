/*
 * Runs one HTTP request on a worker queued by TaskScheduler and reports to a Handler with message
 * codes 0 (started), 1 (failed, exception attached) and 2 (succeeded, body string or Bitmap
 * attached). get and post call submit, which stores method, url and params in fields, adds the
 * "from=android" marker and enqueues the task; run later reads those fields. Each run builds its
 * own DefaultHttpClient with 60-second connect and socket timeouts and a CustomRedirectHandler,
 * shuts it down afterwards, and then tells the scheduler the task is done.
 */
package com.lorranix.ddlib.qinghua.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * 封装了线程任务的通用Http请求，使用Handler来更新Ui，使用TaskScheduler来管理异步线程的队列.<br>
 * parameters:
 * <ul>
 * <li>method: method of http, support GET/POST/PUT/DELETE and bitmap download</li>
 * <li>url: http url.</li>
 * <li>params: parameters of request.</li>
 * <li>handler: a Handler for communication between threads.</li>
 * </ul>
 */
public final class HttpRequestTask
    implements
        Runnable {

    private int method;
    private String url;
    /**
     * Raw list of name/value pairs that POST and PUT send as a UTF-8 form body.
     */
    private List params;
    private DefaultHttpClient client;
    private Handler handler;

    /**
     * new Handler() binds to the calling thread's Looper, so this constructor must run on a thread
     * that has one, such as the UI thread.
     */
    public HttpRequestTask() {
        this(new Handler());
    }

    public HttpRequestTask(Handler handler) {
        this.handler = handler;
    }

    private void submit(int method, String url, List params) {
        this.method = method;
        this.url = url;
        // bitmap downloads (method 4) are sent without the "from" marker
        if (method != 4) {
            // A supplied list receives the marker as an extra form pair, which changes the
            // caller's list; without a list the marker goes into the query string instead.
            if (params != null) {
                params.add(new BasicNameValuePair("from", "android"));
            } else {
                params = new ArrayList();
                if (url.indexOf("?") > 0)
                    this.url = url + "&from=android";
                else
                    this.url = url + "?from=android";
            }
        }
        this.params = params;
        // The fields are set before the task is enqueued because run reads them when the scheduler
        // starts it.
        TaskScheduler.getInstance().enqueue(this);
    }

    private void readResponse(final HttpEntity entity) throws IOException {
        String line;
        // readLine drops line terminators, so a body "a\nb" reaches the handler as "ab".
        BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"));
        StringBuffer sb = new StringBuffer();
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }

        // 向页面发送用于更新Ui的Message
        Message message = Message.obtain(handler, 2, sb.toString());
        // The handler processes the body string on its own thread, usually the UI thread.
        handler.sendMessage(message);
    }

    /** Downloads the bitmap at the given url. */
    public final void get(String url) {
        submit(4, url, null);
    }

    public final void post(String url, List params) {
        submit(1, url, params);
    }

    @Override
    public final void run() {
        // 0: start, 1: fail, 2: success
        handler.sendMessage(Message.obtain(handler, 0));
        client = new DefaultHttpClient();
        CustomRedirectHandler redirectHandler = new CustomRedirectHandler();
        client.setRedirectHandler(redirectHandler);
        client.getParams().setParameter("http.connection.timeout", 60000);
        client.getParams().setParameter("http.socket.timeout", 60000);
        HttpResponse response = null;
        try {
            switch (method) {
                case 0: // GET
                    response = client.execute(new HttpGet(url));
                    break;
                case 1: // POST
                    HttpPost post = new HttpPost(url);
                    post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                    response = client.execute(post);
                    break;
                case 2: // PUT
                    HttpPut put = new HttpPut(url);
                    put.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                    response = client.execute(put);
                    break;
                case 3: // DELETE
                    response = client.execute(new HttpDelete(url));
                    break;
                case 4: // bitmap download
                    response = client.execute(new HttpGet(url));
                    // On a status other than 200 this breaks out, and the shared status check
                    // below throws, so the failure is reported as code 1.
                    if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                        break;
                    final HttpEntity rEntity = response.getEntity();
                    // The buffered entity holds the whole response body in memory before it is
                    // decoded.
                    BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(rEntity);
                    InputStream is = bufHttpEntity.getContent();
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    // This success message is sent even when decodeStream returns null, so
                    // handlers may receive a null Bitmap.
                    handler.sendMessage(Message.obtain(handler, 2, bitmap));
                    break;
            }

            // For a method code outside 0 to 4, response stays null, and the NullPointerException
            // thrown here is caught and reported as a failure.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                RuntimeException exception = new RuntimeException("请求失败");
                throw exception;
            }

            // For a bitmap download the body has already been consumed as an image, so it is not
            // also read as text.
            if (method < 4) {
                readResponse(response.getEntity());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Handlers cast msg.obj to Exception for code 1, so the exception object itself must
            // be attached.
            handler.sendMessage(Message.obtain(handler, 1, e));
        } finally {
            // Shutting down in finally frees the client's connections on both the success and the
            // failure path.
            client.getConnectionManager().shutdown();
        }
        // This runs after both the normal path and the caught-exception path, letting the
        // scheduler move on.
        TaskScheduler.getInstance().onTaskFinished(this);
    }
}
