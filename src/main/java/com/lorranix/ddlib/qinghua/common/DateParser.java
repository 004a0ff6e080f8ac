/*
 * Turns date strings into Date objects by trying a fixed list of SimpleDateFormat patterns in
 * order. It also formats dates back to "yyyy-MM-dd HH:mm:ss". getInstance returns an object whose
 * constructor fills that list.
 */
package com.lorranix.ddlib.qinghua.common;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * 日期解析
 */
public final class DateParser {

	private static DateParser instance = null;

	/**
	 * The formats field is initialized before this body runs, even though it is declared further
	 * down.
	 */
	private DateParser() {
		// Order matters, because parse accepts a match on a prefix. If "yyyy-MM-dd" came before
		// "yyyy-MM-dd HH:mm:ss", the string "2012-03-04 10:00:00" would parse with the time
		// dropped.
		formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'"));
		formats.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
		formats.add(new SimpleDateFormat("yyyy-MM-dd"));
		formats.add(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a"));
		formats.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a"));
	}

	public static DateParser getInstance() {
		if (null == instance) {
			return new DateParser();
		}
		return instance;
	}

	private ArrayList formats = new ArrayList();

	/**
	 * The first pattern that parses wins; if none match, the result is null.
	 */
	public final Date parseDate(String value) {
		Date d = null;
		for (Iterator i = formats.iterator(); i.hasNext();) {
			DateFormat format = (DateFormat) i.next();
			try {
				d = format.parse(value);
				break;
			} catch (ParseException ex) {
				// ignore
			}
		}
		return d;
	}

	/**
	 * A null date becomes an empty string.
	 */
	public static String formatDate(Date date) {
		if (date != null) {
			DateFormat outputFormatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			return outputFormatter.format(date);
		}
		return "";
	}

}
