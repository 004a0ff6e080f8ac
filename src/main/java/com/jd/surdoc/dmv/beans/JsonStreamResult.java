/*
 * Wraps an HTTP result around a Gson JsonReader that callers set and later read to pull JSON
 * fields from the response.
 */
package com.jd.surdoc.dmv.beans;

import com.google.gson.stream.JsonReader;
import com.jd.surdoc.services.http.HttpResult;

/**
 * http 响应数据的直接封装,用于提取json字段
 * 
 * 
 */
public class JsonStreamResult extends HttpResult {
	private JsonReader reader;

	public JsonReader getReader() {
		return reader;
	}

	public void setReader(JsonReader reader) {
		this.reader = reader;
	}

}
