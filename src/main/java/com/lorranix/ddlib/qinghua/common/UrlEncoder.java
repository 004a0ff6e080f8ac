/*
 * URL-encodes a string, treating null as "". When encodeMethod is set, it is invoked reflectively
 * with UTF-8; otherwise the one-argument URLEncoder.encode is used.
 */
package com.lorranix.ddlib.qinghua.common;

import java.lang.reflect.Method;
import java.net.URLEncoder;

public final class UrlEncoder {

	private static Method encodeMethod;
	private static Method charsetEncodeMethod;

	public static String encode(String s) {
		String ret = s;
		if (ret == null)
			ret = "";

		if (encodeMethod != null) {
			Object[] args = new Object[] { ret, "UTF-8" };

			try {
				return (String) encodeMethod.invoke(null, args);
			} catch (Exception ex) {
				// A failed reflective call is rethrown as a RuntimeException instead of falling
				// back.
				throw new RuntimeException("System error invoking URLEncoder.encode() by reflection.");
			}
		}

		return URLEncoder.encode(ret);
	}

}
