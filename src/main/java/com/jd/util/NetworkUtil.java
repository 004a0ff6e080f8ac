package com.jd.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtil {

	public enum NETWORK_TYPE {
		NONE, MOBILE, WIFI
	}

	/**
	 * The type of the active connection; NONE when nothing is connected.
	 */
	public static NETWORK_TYPE getCurrentNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected() ? getNetworkType(ni) : NETWORK_TYPE.NONE;
	}

	/**
	 * Mobile or Wi-Fi; any other network type is NONE.
	 */
	public static NETWORK_TYPE getNetworkType(NetworkInfo ni) {
		if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
			return NETWORK_TYPE.MOBILE;
		} else if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORK_TYPE.WIFI;
		}
		return NETWORK_TYPE.NONE;
	}

	/**
	 * The Wi-Fi MAC address ("aa:bb:cc:dd:ee:ff"), or null when it can't be read.
	 */
	public static String getWifiMacAddress(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();
			return info != null ? info.getMacAddress() : null;
		} catch (Exception e) {
			return null;
		}
	}
}
