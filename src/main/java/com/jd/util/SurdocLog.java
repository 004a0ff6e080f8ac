/*
 * Logging facade with d, e, i, v and w levels plus f and checkBack. None of the method bodies
 * shown produce any output. f only compares the tag with BACK and discards the result.
 */
package com.jd.util;

public final class SurdocLog {
	private SurdocLog() {
	}
	private static final String PREFIX = "SDC-";
	public static void f(String tag, String value) {
		try{
			tag.equals("BACK");
		}catch(Exception ex){
			
		}
	}
	public static void checkBack(String tag, String value) {
	}

	public static void d(String tag, String value) {
	}

	public static void e(String tag, String value) {
	}

	public static void e(String tag, String value, Throwable tr) {
	}

	public static void i(String tag, String value) {
	}

	public static void v(String tag, String value) {
	}

	public static void w(String tag, String value) {
	}

}
