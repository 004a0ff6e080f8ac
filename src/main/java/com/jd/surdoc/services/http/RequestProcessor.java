/*
 * Runs one HTTP POST on a pool thread. It builds a multipart body when an upload file is set,
 * otherwise a URL-encoded form, and gives the listener a control that can abort the post before
 * executing it. JSON-result requests stream the response straight to the request's parser. Other
 * responses are read into one string and tried in turn as a numeric error code, a JSON array, a
 * JSON object, a bare code result and XML; the first non-null parse is used. The listener then
 * gets the result followed by completion, or an error for any exception.
 */
package com.jd.surdoc.services.http;

import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.jd.surdoc.services.SurdocException;
import com.jd.util.SurdocLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

class RequestProcessor implements Runnable {

    private static final String TAG = "RequestProcessor";

    /**
     * A fixed boundary string that separates the parts of every multipart body this class builds.
     */
    static final String BOUNDARY = "----------ThIs_Is_tHe_bouNdaRY_$";

    final HttpRequestHandler handler;
    HttpClient client;
    HttpRequest request;
    IHttpListener listener;

    public RequestProcessor(HttpRequestHandler handler, HttpRequest request, IHttpListener listener) {

        this.handler = handler;
        // The client is obtained at construction, which happens on the thread calling doRequest
        // before the task is queued.
        this.client = SSLSocketFactoryEx.getNewHttpClient();
        this.request = request;
        this.listener = listener;

    }

    @Override
    public void run() {

        try {

            // 请求Request地址
            SurdocLog.i("HTTP", request.getRequestURL());
            Log.i("Http", "11"+request.getRequestURL());
            // 返回结果读取
            StringBuffer buffer = new StringBuffer();

             final HttpPost post = new HttpPost();

            // 添加请求参数
            Hashtable<String, String> params = request.getParameters();
            // With null parameters no entity is set, so the post carries no body even when an
            // upload file is present.
            if (params != null) {
                Enumeration<String> keys = params.keys();
                // An upload file switches to multipart. Each parameter becomes a UTF-8 string
                // part, and the file is then added as part "image" with type image/jpg.
                if (request.getUploadFile() != null) {
                    // multipart
                    MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, BOUNDARY,
                            Charset.forName("UTF-8"));
                    String key;
                    String value;
                    while (keys.hasMoreElements()) {
                        key = keys.nextElement();
                        value = params.get(key);
                        entity.addPart(key, new StringBody(value, Charset.forName("UTF-8")));
                    }
                    // Always attach image
                    entity.addPart("image", new FileBody(request.getUploadFile(), "image/jpg", (String) null));
                    post.setEntity(entity);
                } else {
                    // Post
                    List<NameValuePair> values = new ArrayList<NameValuePair>();
                    String key;
                    String value;
                    while (keys.hasMoreElements()) {
                        key = keys.nextElement();
                        value = params.get(key);
                        values.add(new BasicNameValuePair(key, value));
                    }
                    // Hashtable enumeration order is unspecified, so the order of form fields can
                    // differ between requests with the same parameters.
                    post.setEntity(new UrlEncodedFormEntity(values, "UTF-8"));
                }
            }
            // A malformed URL throws here and is reported through onRequestError without any
            // request being sent.
            post.setURI(new URI(request.getRequestURL()));
            // The control is handed over before execute, so the caller can cancel while the
            // request is still blocked; an abort that interrupts execute or the read ends in the
            // catch below.
            listener.onRequestGetControl(new RequestControl() {
                @Override
                public void cancel() {
                    try {
                        // Abort off the caller's thread
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                post.abort();
                            }
                        }).start();
                    } catch (Exception e) {
                        SurdocLog.e("HTTP", e.toString(), e);
                    }
                }
            });

            // 处理返回结果
            HttpResult result = null;

            // 服务器返回
            Log.d("lalala","lalala+before_execute");
            HttpResponse response = client.execute(post);
            Log.d("lalala","lalala+after_execute");
            InputStream stream = response.getEntity().getContent();

            // 结果处理

            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            try {
            // For non-JSON results, lines are joined without separators, so a body of "a\nb" is
            // parsed as "ab".
            if(!request.isJsonResult()) {

                // 读取结果
                String line = null;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                // 最终结果处理
                result = handleResult(buffer.toString());

                Log.w("getResult","getResult"+ buffer.toString());
            }else{
                //json的话就单独处理
                result=request.getParser().parseReaderResult(new JsonReader(reader));
            }
            // A null result, from the parser or because every format failed, becomes an exception,
            // so the listener gets onRequestError and never a null result.
            if (result == null) {
                throw new SurdocException(0);
            }

            listener.onRequestResult(result);
            } finally {
                // The reader is closed even when parsing throws. onRequestComplete follows only a
                // delivered result.
                reader.close();
            }
            listener.onRequestComplete();

        } catch (final Exception ex) {
            // Every failure ends here, including exceptions thrown from the listener's own result
            // callback.
            SurdocLog.e("ReqeustProcessor.run(): Exception",ex.toString() );
            ex.printStackTrace();
            SurdocLog.e("ReqeustProcessor.run(): Exception",ex.toString() );
            listener.onRequestError(ex);
        }

    }



    /**
     * The integer check comes first. A body such as "12" goes to parseExceptions; if that returns
     * an exception it is thrown, otherwise the remaining formats are tried in order.
     */
    private HttpResult handleResult(String input) throws SurdocException {

        SurdocException he = handleException(input);
        if (he != null) {
            throw he;
        }

        // Json Array格式结果
        HttpResult result = handleJSONArray(input);
        if (result != null) {
            return result;
        }
        // JSON格式结果
        result = handleJSON(input);
        if (result != null) {
            return result;
        }

        // 单独的Code（结果比较简单的）
        result = handleCodeResult(input);
        if (result != null) {
            return result;
        }

        // XML格式结果
        result = handleXML(input);
        if (result != null) {
            return result;
        }



        // At this point every handler returned null, so the method returns null.
        return result;
    }

    /**
     * This path is taken only when the parser declares it has code results. Any exception from the
     * parser is logged and counts as no match.
     */
    private HttpResult handleCodeResult(String input) {

        HttpResult result = null;

        try {
            if (request.getParser().hasCodeResult()) {
                result = request.getParser().parseCodeResult(input);
            }
        } catch (Exception ex) {
            SurdocLog.e(TAG, ex.getMessage());
        }

        return result;

    }

    /**
     * Any exception, from XML parsing or from parseXMLResult, is logged and becomes null so the
     * caller can carry on.
     */
    private HttpResult handleXML(String input) {

        HttpResult result = null;

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputSource source = new InputSource(new StringReader(input));
            Document document = builder.parse(source);
            result = request.getParser().parseXMLResult(document);
        } catch (Exception ex) {
            SurdocLog.e(TAG, ex.getMessage());
        }

        return result;

    }

    /**
     * Only JSONException is caught here, so another runtime exception from parseJSONResult
     * propagates through handleResult to run's catch.
     */
    private HttpResult handleJSON(String input) {

        HttpResult result = null;

        try {
            JSONObject jo = new JSONObject(input);
            result = request.getParser().parseJSONResult(jo);

        } catch (JSONException ex) {
            SurdocLog.e(TAG, ex.getMessage());
        }

        return result;

    }

    /**
     * This is tried before handleJSON; a top-level array fails the JSONObject constructor, so only
     * this path can match it.
     */
    private HttpResult handleJSONArray(String input) {

        HttpResult result = null;

        try {
            JSONArray jo = new JSONArray(input);
            result = request.getParser().parseJSONArrayResult(jo);

        } catch (JSONException ex) {
            SurdocLog.e(TAG, ex.getMessage());
        }

        return result;

    }

    /**
     * A non-numeric body returns null, so handleResult moves on to the structured formats.
     */
    private SurdocException handleException(String input) {

        SurdocException he = null;

        try {
            int code = Integer.parseInt(input);
            he = request.getParser().parseExceptions(code);
        } catch (NumberFormatException e) {
            SurdocLog.e(TAG, e.getMessage());
        }
        return he;

    }
}
