package com.jd.surdoc.dmv.beans;

import com.google.a.d.a_2;
import com.jd.surdoc.services.http.HttpResult;

/**
 * http 响应数据的直接封装,用于提取json字段
 * 
 * 
 */
public class JsonStreamResult extends HttpResult {
	/**
	 * Held as given; this class neither reads from nor closes the reader.
	 */
	private a_2 reader;

	public a_2 getReader() {
		return reader;
	}

	public void setReader(a_2 reader) {
		this.reader = reader;
	}

}
