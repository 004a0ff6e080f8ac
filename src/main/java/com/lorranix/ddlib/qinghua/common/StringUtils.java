/*
 * Static helpers: device and network identifiers, lenient int and long parsing with fallback
 * values, and text cleanup that trims, strips a fixed set of tags and truncates.
 */
package com.lorranix.ddlib.qinghua.common;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * 工具类
 */
public final class StringUtils {

	/**
	 * 获取设备 ID
	 * 
	 * @param activity
	 * @return
	 */
	public static String getDeviceId2(Activity activity) {
		TelephonyManager tm = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 获取网卡地址
	 */
	public static String getMacAddress(Activity activity) {
		WifiManager wifi = (WifiManager) activity.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	/**
	 * Returns -1 for any unparseable input, including null.
	 */
	private static int parseIntOrMinusOne(String s) {
		int ret = -1;
		try {
			ret = Integer.parseInt(s);
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Maps the -1 failure value to 0, so a real "-1" input also yields 0.
	 */
	public static int parseIntOrZero(String s) {
		int ret = parseIntOrMinusOne(s);
		return ret == -1 ? 0 : ret;
	}

	/**
	 * Removes only the listed tags and &nbsp;. An empty string is returned unchanged. replaceAll
	 * treats patterns as regex, so "<\\\\/b>" matches the literal text <\/b>.
	 */
	public static String stripMarkup(String value) {
		if (!"".equals(value)) {
			if (value.indexOf("<font color='D00010'>") >= 0) {
				value = value.replaceAll("<font color='D00010'>", "");
			}
			if (value.indexOf("<font color=\"D00010\">") >= 0) {
				value = value.replaceAll("<font color=\"D00010\">", "");
			}
			if (value.indexOf("</font>") >= 0) {
				value = value.replaceAll("</font>", "");
			}
			if (value.indexOf("<\\/font>") >= 0) {
				value = value.replace("<\\/font>", "");
			}
			if (value.indexOf("&nbsp;") >= 0) {
				value = value.replaceAll("&nbsp;", "");
			}
			if (value.indexOf("<b>") >= 0) {
				value = value.replaceAll("<b>", "");
			}
			if (value.indexOf("<\\/b>") >= 0) {
				value = value.replaceAll("<\\\\/b>", "");
			}
			if (value.indexOf("<\\/h>") >= 0) {
				value = value.replaceAll("<\\\\/h>", "");
			}
			if (value.indexOf("<h>") >= 0) {
				value = value.replaceAll("<h>", "");
			}
		}

		return value;
	}

	public static String toStringOrEmpty(Object o) {
		return (o != null) ? o.toString() : "";
	}



	/**
	 * 长度达到15个字符时截取前15个字符并追加后缀
	 * 
	 * @param value
	 * @param sufffix
	 * @return
	 */
	public static String truncateWithSuffix(String value, String sufffix) {
		// A null or empty input yields "". Otherwise, text of 15 or more characters is cut to its
		// first 15 and the suffix is appended, e.g. 20 characters become 15 plus the suffix.
		if ("".equals(value) || value == null) {
			value = "";
		} else {
			if (value.length() >= 15) {
				value = value.substring(0, 15) + sufffix;
			}
		}
		return value;
	}

	/**
	 * Both null and the literal text "null" become "". Anything else is trimmed, then passed
	 * through stripMarkup.
	 */
	public static String cleanText(String s) {
		if (s == null || s.equals("null")) {
			return "";
		} else {
			s = s.trim();
			s = stripMarkup(s);
			return s;
		}
	}

	public static String cleanText(Object o) {
		return cleanText(o == null ? null : o.toString());
	}

	/**
	 * Returns 0 for null or any value whose text does not parse as an int.
	 */
	public static int toIntSafe(Object o) {
		int i = 0;
		try {
			if (o != null) {
				i = Integer.valueOf(o.toString());
			}
		} catch (Exception e) {
		}
		return i;
	}
	
	public static long toLongSafe(Object o){
		long l = 0;
		try {
			if (o != null) {
				l = Long.valueOf(o.toString());
			}
		} catch (Exception e) {
		}
		return l;
	}
}
