package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the push service's start call (the push SDK is not served). The service itself is
 * outside the app; its broadcasts reach PushMessageReceiver. This only records the start.
 */
public class c_2 {

	public static void a(Context context, String apiKey) {
		Log.d("PushService", "start work, api key " + apiKey);
	}
}
