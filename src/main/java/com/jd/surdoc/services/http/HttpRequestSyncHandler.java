/*
 * Sends one HTTP POST built from an HttpRequest and turns the reply into an HttpResult through the
 * request's HttpResultParser, reporting each stage to an IHttpListener. Each of the three public
 * entry points first stores the request in a field and takes a new client. It then posts the
 * parameters as a UTF-8 form, or as multipart with the file in an "image" part when an upload file
 * is set, gives the listener a cancel handle and executes. A JSON-streaming request goes to the
 * parser's reader hook. Any other reply is read into a string and tried in turn as an error code,
 * a code result, XML, a JSON object and a JSON array. The upload variant also turns bytes written
 * into listener progress.
 */
package com.jd.surdoc.services.http;

import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.sync.task.SyncTask;
import com.jd.util.SurdocLog;

import java.io.BufferedReader;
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
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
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

public class HttpRequestSyncHandler {

	private static final String TAG = "RequestProcessor";
	IHttpListener listener;
	/**
	 * Set by each public entry point before anything else runs; the private handle* methods read
	 * the parser from it, so they only work after that assignment.
	 */
	HttpRequest request;
	/**
	 * Replaced with a new client from SSLSocketFactoryEx on every entry point call.
	 */
	HttpClient client;
	/**
	 * Fixed boundary given to every multipart entity built here.
	 */
	static final String BOUNDARY = "----------ThIs_Is_tHe_bouNdaRY_$";
	/**
	 * Full multipart body length, set once the upload entity is built; the progress callback
	 * divides bytes written by it.
	 */
	long totalSize = 0;
	/**
	 * Last whole progress value the upload callback computed; each new value is compared with it
	 * so only changes count, and it is reset to 20, the value at zero bytes written, before each
	 * upload.
	 */
	int ex_progress = 30;

	/**
	 * Calls parseCodeResult only when the parser says hasCodeResult; any exception from it is
	 * logged and gives null, so handleResult moves on to the next format.
	 */
	private HttpResult handleCodeResult(String content) {
		HttpResult result = null;
		try {

			if (request.getParser().hasCodeResult()) {
				result = request.getParser().parseCodeResult(content);
			}
		} catch (Exception e) {
			SurdocLog.e(TAG, e.getMessage());
		}
		return result;
	}

	/**
	 * Treats the whole body as a decimal integer and asks the parser for the matching
	 * SurdocException; a body such as "{...}" fails parseInt and yields null, while "404" yields
	 * whatever parseExceptions(404) returns, which may also be null.
	 */
	private SurdocException handleException(String content) {
		SurdocException exception = null;

		try {
			// exception （业务异常）
			// code returned
			int error_code = Integer.parseInt(content);
			exception = request.getParser().parseExceptions(error_code);
		} catch (NumberFormatException e) {
			SurdocLog.e(TAG, e.getMessage());
		}

		return exception;
	}

	/**
	 * A body that is not a JSON object, or a parser that returns null for it, gives null.
	 */
	private HttpResult handleJSON(String content) {
		HttpResult result = null;
		try {
			JSONObject json = new JSONObject(content);

			HttpResult _rs = request.getParser().parseJSONResult(json);
			if (_rs != null) {
				result = _rs;
			}
		} catch (JSONException e) {
			SurdocLog.e(TAG, e.getMessage());
		}
		return result;
	}

	/**
	 * Same as handleJSON but for a top-level JSON array.
	 */
	private HttpResult handleJSONArray(String content) {
		HttpResult result = null;
		try {
			JSONArray json = new JSONArray(content);

			HttpResult _rs = request.getParser().parseJSONArrayResult(json);
			if (_rs != null) {
				result = _rs;
			}
		} catch (JSONException e) {
			SurdocLog.e(TAG, e.getMessage());
		}
		return result;
	}

	/**
	 * Stops at the first non-null result in a fixed order: a numeric code that maps to an
	 * exception is thrown before any parsing, then come the code result, XML, JSON object and JSON
	 * array. Each step logs and swallows its own parse failure, so a body that matches none
	 * returns null, which the callers turn into SurdocException(0).
	 */
	private HttpResult handleResult(String content) throws SurdocException {
		SurdocException exception = handleException(content);
		if (exception != null) {
			throw exception;
		}

		HttpResult result = handleCodeResult(content);

		if (result == null) {
			result = handleXML(content);

			if (result == null) {
				result = handleJSON(content);

				if (result == null) {
					result = handleJSONArray(content);

					if (result == null) {

					}
				}
			}
		}

		return result;

	}

	/**
	 * Builds a DOM with entity-reference expansion and external general and parameter entities
	 * turned off, then passes it to parseXMLResult; a body that is not XML throws inside the try
	 * and gives null.
	 */
	private HttpResult handleXML(String content) {
		HttpResult result = null;
		try {

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// the platform parser does not support these features
			}
			DocumentBuilder db = factory.newDocumentBuilder();
			InputSource inputSource = new InputSource(new StringReader(content));
			Document document = db.parse(inputSource);

			result = request.getParser().parseXMLResult(document);
		} catch (Exception e) {
			SurdocLog.e(TAG, e.getMessage());
		}
		return result;
	}

	/**
	 * Checks the listener for null before every callback, takes no SyncTask and so reports no
	 * progress, and logs the raw reply body before parsing it.
	 */
	public void doRequestBac(final HttpRequest request, final IHttpListener listener) {
		client = SSLSocketFactoryEx.getNewHttpClient();
		this.request = request;
		if (listener != null)
			listener.onRequestStart();

		HttpResult result = null;
		Exception error = null;
		BufferedReader reader = null;

		try {
			SurdocLog.i("HTTP", request.getRequestURL());

			StringBuffer response = new StringBuffer();
			HttpPost httpPost = new HttpPost();
			Hashtable<String, String> ht = request.getParameters();

			// With no parameter table no entity is set, so the POST goes out with an empty body
			// even when an upload file is set.
			if (ht != null) {
				Enumeration<String> keys = ht.keys();
				if (request.getUploadFile() != null) {
					// Each parameter becomes a UTF-8 text part in Hashtable enumeration order,
					// which is unspecified; the file follows in a part named "image" declared as
					// image/jpg.
					MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,
							BOUNDARY, Charset.forName("UTF-8"));
					while (keys.hasMoreElements()) {
						String key = keys.nextElement();
						String value = ht.get(key);
						multipartEntity.addPart(key, new StringBody(value, Charset.forName("UTF-8")));
					}
					multipartEntity.addPart("image",
							new FileBody(request.getUploadFile(), "image/jpg", (String) null));
					httpPost.setEntity(multipartEntity);

				} else {
					// Without a file the parameters are sent URL-encoded as UTF-8 form fields.
					List<NameValuePair> params = new ArrayList<NameValuePair>();

					while (keys.hasMoreElements()) {
						String key = keys.nextElement();
						String value = ht.get(key);
						params.add(new BasicNameValuePair(key, value));
					}
					httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				}
			}
			httpPost.setURI(new URI(request.getRequestURL()));

			// The handle is given out before execute, so a cancel can abort the blocking call; the
			// aborted request then surfaces as an exception in the catch below.
			if (listener != null)
			listener.onRequestGetControl(new RequestControl() {
				public void cancel() {
					try {
						// abort runs on its own thread, and cancel returns without waiting for it.
						new Thread(new Runnable() {
							public void run() {
								httpPost.abort();
							}
						}).start();
					} catch (Exception e) {
						SurdocLog.e("HTTP", e.toString(), e);
					}
				}
			});
			HttpResponse httpResponse = client.execute(httpPost);

			reader = new BufferedReader(new InputStreamReader(httpResponse
					.getEntity().getContent(), "UTF-8"));

			// readLine drops line breaks, so a multi-line body is joined without separators before
			// handleResult sees it.
			if (!request.isJsonResult()) {
				String inputLine;
				while (true) {
					inputLine = reader.readLine();
					if (inputLine == null)
						break;
					response.append(inputLine);
				}
				Log.d("2345", response.toString());
				result = handleResult(response.toString());
			} else {
				// JSON-streaming requests bypass handleResult: the parser reads straight from the
				// stream, and no numeric error code is checked.
				JsonReader jar_r = new JsonReader(
						reader);
				result = request.getParser().parseReaderResult(jar_r);
			}
			// A null result from either path is reported as SurdocException(0) through the catch.
			if (result != null) {
				if (listener != null) {
					listener.onRequestResult(result);
					listener.onRequestComplete();
				}
			}else{
				throw new SurdocException(0);
			}
		} catch (Exception e) {
			// Kept so the finally block reports it only after the reader is closed.
			error = e;
			SurdocLog.e("ReqeustProcessor.run(): Exception", e.toString());
			e.printStackTrace();
		} finally {
			// The reader is closed on every path, including failures after the response arrived.
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					SurdocLog.e(TAG, e.toString());
				}
			}
			// Any exception, including one thrown from onRequestResult or onRequestComplete, ends
			// in exactly one onRequestError call when a listener is set.
			if (error != null) {
				SurdocLog.e("ReqeustProcessor.run(): Exception", error.toString());
				if (listener != null)
					listener.onRequestError(error);
			}
		}
	}

	/**
	 * Same flow as doRequestBac without logging the body; the task, when given, is told 20 only on
	 * the form-encoded path, and multipart bodies report no progress.
	 */
	public void doRequest(final HttpRequest request, final IHttpListener listener,
			final SyncTask task) {
		client = SSLSocketFactoryEx.getNewHttpClient();
		this.request = request;
		if (listener != null)
			listener.onRequestStart();

		HttpResult result = null;
		Exception error = null;
		BufferedReader reader = null;

		try {
			SurdocLog.i("HTTP", request.getRequestURL());

			StringBuffer response = new StringBuffer();
			HttpPost httpPost = new HttpPost();
			Hashtable<String, String> ht = request.getParameters();

			if (ht != null) {
				Enumeration<String> keys = ht.keys();
				if (request.getUploadFile() != null) {
					MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,
							BOUNDARY, Charset.forName("UTF-8"));
					while (keys.hasMoreElements()) {
						String key = keys.nextElement();
						String value = ht.get(key);
						multipartEntity.addPart(key, new StringBody(value, Charset.forName("UTF-8")));
					}
					multipartEntity.addPart("image",
							new FileBody(request.getUploadFile(), "image/jpg", (String) null));
					httpPost.setEntity(multipartEntity);

				} else {
					if (task != null) {
						task.updateProgress(20);
					}
					List<NameValuePair> params = new ArrayList<NameValuePair>();

					while (keys.hasMoreElements()) {
						String key = keys.nextElement();
						String value = ht.get(key);
						params.add(new BasicNameValuePair(key, value));
					}
					httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				}
			}
			httpPost.setURI(new URI(request.getRequestURL()));

			listener.onRequestGetControl(new RequestControl() {
				public void cancel() {
					try {
						new Thread(new Runnable() {
							public void run() {
								httpPost.abort();
							}
						}).start();
					} catch (Exception e) {
						SurdocLog.e("HTTP", e.toString(), e);
					}
				}
			});
			HttpResponse httpResponse = client.execute(httpPost);

			reader = new BufferedReader(new InputStreamReader(httpResponse
					.getEntity().getContent(), "UTF-8"));

			if (!request.isJsonResult()) {
				String inputLine;
				while (true) {
					inputLine = reader.readLine();

					if (inputLine == null)
						break;
					response.append(inputLine);
				}
				result = handleResult(response.toString());
			} else {
				JsonReader jar_r = new JsonReader(
						reader);
				result = request.getParser().parseReaderResult(jar_r);
			}
			if (result != null) {
				listener.onRequestResult(result);
				listener.onRequestComplete();
			}else{
				throw new SurdocException(0);
			}
		} catch (Exception e) {
			error = e;
			SurdocLog.e("ReqeustProcessor.run(): Exception", e.toString());
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					SurdocLog.e(TAG, e.toString());
				}
			}
			if (error != null) {
				SurdocLog.e("ReqeustProcessor.run(): Exception", error.toString());
				listener.onRequestError(error);
			}
		}
	}

	/**
	 * Same flow again, but the multipart body is a CustomMultipartEntity whose callback turns
	 * bytes written into listener progress between 20 and 89; the task only decides whether
	 * progress is reported and is never updated itself.
	 */
	public void doUpLoadRequest(final HttpRequest request, final IHttpListener listener,
			final SyncTask task) {
		client = SSLSocketFactoryEx.getNewHttpClient();
		this.request = request;
		if (listener != null)
			listener.onRequestStart();

		HttpResult result = null;
		Exception error = null;
		BufferedReader reader = null;

		try {
			SurdocLog.i("HTTP", request.getRequestURL());

			StringBuffer response = new StringBuffer();
			HttpPost httpPost = new HttpPost();
			Hashtable<String, String> ht = request.getParameters();

			if (ht != null) {
				Enumeration<String> keys = ht.keys();
				if (request.getUploadFile() != null) {
					// Reset before the entity is built, so the previous upload's size and last
					// value do not carry over.
					totalSize = 0;
					ex_progress = 20;
					CustomMultipartEntity multipartEntity = new CustomMultipartEntity(
							HttpMultipartMode.BROWSER_COMPATIBLE,
							BOUNDARY,
							Charset.forName("UTF-8"),
							new CustomMultipartEntity.ProgressListener() {

								@Override
								public void transferred(long num) {
									if (task != null) {
										float index = num;
										float sum = totalSize;
										double b = index / sum;
										double ex = b * 69 + 20;
										if (ex_progress != (int) ex) {
											ex_progress = (int) ex;
											if (ex_progress % 9 == 0)
												listener.onRequestUpdateProgress((int) ex);
										}
									}
								}
							});
					while (keys.hasMoreElements()) {
						String key = keys.nextElement();
						String value = ht.get(key);
						multipartEntity.addPart(key, new StringBody(value, Charset.forName("UTF-8")));
					}
					multipartEntity.addPart("image",
							new FileBody(request.getUploadFile(), "image/jpg", (String) null));
					// Measured after every part is added and before execute, so the callback
					// divides by the full body length.
					totalSize = multipartEntity.getContentLength();
					httpPost.setEntity(multipartEntity);

				} else {
					List<NameValuePair> params = new ArrayList<NameValuePair>();

					while (keys.hasMoreElements()) {
						String key = keys.nextElement();
						String value = ht.get(key);
						params.add(new BasicNameValuePair(key, value));
					}
					httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				}
			}
			httpPost.setURI(new URI(request.getRequestURL()));

			listener.onRequestGetControl(new RequestControl() {
				public void cancel() {
					try {
						new Thread(new Runnable() {
							public void run() {
								httpPost.abort();
							}
						}).start();
					} catch (Exception e) {
						SurdocLog.e("HTTP", e.toString(), e);
					}
				}
			});
			HttpResponse httpResponse = client.execute(httpPost);

			reader = new BufferedReader(new InputStreamReader(httpResponse
					.getEntity().getContent(), "UTF-8"));

			if (!request.isJsonResult()) {
				String inputLine;
				while (true) {
					inputLine = reader.readLine();

					if (inputLine == null)
						break;
					response.append(inputLine);
				}
				result = handleResult(response.toString());
			} else {
				JsonReader jar_r = new JsonReader(
						reader);
				result = request.getParser().parseReaderResult(jar_r);
			}
			if (result != null) {
				listener.onRequestResult(result);
				listener.onRequestComplete();
			}else{
				throw new SurdocException(0);
			}
		} catch (Exception e) {
			error = e;
			SurdocLog.e("ReqeustProcessor.run(): Exception", e.toString());
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					SurdocLog.e(TAG, e.toString());
				}
			}
			if (error != null) {
				SurdocLog.e("ReqeustProcessor.run(): Exception", error.toString());
				listener.onRequestError(error);
			}
		}
	}

}
