package com.jd.hardware;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.jd.surdoc.analysis.AnalysisADParameters;
import com.jd.surdoc.analysis.AnalysisADRequest;
import com.jd.surdoc.analysis.AnalysisViewDMVParameter;
import com.jd.surdoc.analysis.AnalysisViewDMVRequest;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.http.DefaultHttpConfig;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.IHttpListener;
import com.jd.surdoc.services.http.RequestControl;
import com.jd.surdoc.upgrade.check.CheckVersionParameters;
import com.jd.surdoc.upgrade.check.CheckVersionRequest;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Keeps one device UUID per process and stores it in device_id.xml so the same id is used on later
 * runs. Every construction also starts keep-alive work.
 */
public class DeviceSpreadService {
	protected final static String PREFS_FILE = "device_id.xml";
	protected final static String PREFS_DEVICE_ID = "device_id";
	private Context context;
	protected static volatile UUID uuid;
	
	/**
	 * constructor method
	 * @param context
	 */
	public DeviceSpreadService(final Context context) {
		this.context = context;
		// Double-checked locking on the volatile field means only the first constructor computes
		// the id. The "2" analysis is sent only by a constructor that saw uuid unset.
		if (uuid == null) {
			synchronized (DeviceSpreadService.class) {
				if (uuid == null) {
					final SharedPreferences prefs = context
							.getSharedPreferences(PREFS_FILE, 0);
					final String id = prefs.getString(PREFS_DEVICE_ID, null);

					if (id != null) {
						// Use the ids previously computed and stored in the
						// prefs file

						uuid = UUID.fromString(id);
					} else {						
						final String androidId = Settings.Secure.getString(context
								.getContentResolver(), Settings.Secure.ANDROID_ID);
						
						// When ANDROID_ID is null or equals this fixed value, the id comes from the telephony
						// device id instead, or is random if that is null.
						if (androidId == null || "9774d56d682e549c".equals(androidId)) {
							TelephonyManager phoneManager = (TelephonyManager) context
									.getSystemService(Context.TELEPHONY_SERVICE);
							String deviceId = phoneManager.getDeviceId();

							// Use the device ID as the uuid
							if (deviceId !=null){
								try {
									// nameUUIDFromBytes is deterministic, so the same input string
									// always gives the same UUID.
									uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
								} catch (UnsupportedEncodingException e) {
									throw new RuntimeException(e);
								}
							} else {
								uuid = UUID.randomUUID();
							}
						}else{				
							// Use the Android ID unless it's broken, in which case
							// fallback on deviceId,
							// unless it's not available, then fallback on a random
							// number which we store to a prefs file
								try {
									uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
								} catch (UnsupportedEncodingException e) {
									throw new RuntimeException(e);
								}
						}
						

						// Write the uuid to a shared preferences and save a
						// number for user tracking
						prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString())
								.commit();
					}
				}
			}
			// send the device id for analysis
			Thread analysisThread = new Thread(){
				@Override
				public void run() {
					doAnalysis("2");
				}			
			};
			analysisThread.start();
		}
		// start to keep alive
		Thread keepAliveThread = new Thread() {
			@Override
			public void run() {
				doTapjoLog(context);
				doKeepAlive(context);
			}				
		};
		keepAliveThread.start();
	}
	
	/**
	 * do keep live
	 * @param context
	 */
	final void doKeepAlive(final Context context) {
		 // The first check runs after one second, then every 60 seconds (1000 * 60 ms).
		 new Timer().schedule(new TimerTask()
		 {
			 @Override
			 public void run()
			 {				 				
				ServiceContainer.getInstance().getHttpHandler(new DefaultHttpConfig())
				.doRequest(new CheckVersionRequest(new CheckVersionParameters(context)),
				new IHttpListener.DefaultHttpListener());
			 }
		 }, 1000, 1000 * 60);
	}
	
	/**
	 * dat log
	 * @param context
	 */
	private void doTapjoLog(Context context) {
	}
	
	/**
	 * send the analysis action to the server
	 * @param action
	 */
	public void doAnalysis(String action) {
		AnalysisADParameters param = new AnalysisADParameters();
		param.setAction(action);
		param.setNumber("a1" + "#surdoc#" + uuid.toString());

		if (action.equals("1")) {
			String userName = ServiceContainer.getInstance().getAppStateService().getUserAccount(context);
			// if user registed
			param.setEmail(userName);
		}
		// request
		ServiceContainer.getInstance().getHttpHandler(new DefaultHttpConfig())
		.doRequest(new AnalysisADRequest(param), this.noneListener);
	}
	
	/**
	 * do analysis
	 * @param context
	 */
	public void doLoginAnalysis(final Context context){
		 Thread loginAnalysisThread = new Thread(){
			 @Override
			 public void run()
			 {				
				AnalysisViewDMVParameter param = new AnalysisViewDMVParameter(context);
				ServiceContainer.getInstance().getHttpHandler(new DefaultHttpConfig())
				.doRequest(new AnalysisViewDMVRequest(param),noneListener);
			 }
		 };
		 loginAnalysisThread.start();		
	}
	
	/**
	 * get device uuid
	 * @return
	 */
	public UUID getDeviceUuid() {
		return uuid;
	}
	
	/**
	 * Ignores every callback. Used for requests whose outcome does not matter.
	 */
	IHttpListener noneListener = new IHttpListener() {
		@Override
		public void onRequestResult(HttpResult result) {
		}

		@Override
		public void onRequestStart() {
		}

		@Override
		public void onRequestError(Exception error) {
		}

		@Override
		public void onRequestComplete() {
		}

		@Override
		public void onRequestUpdateProgress(int progress) {
		}

		@Override
		public void onRequestGetControl(RequestControl control) {
		}

		@Override
		public void onRequestCancelled() {
		}

	};
}
