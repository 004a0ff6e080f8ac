/*
 * Reports a user id and channel to the server and records a successful report. send_Channel builds
 * the parameters and hands an AnalysisChannelRequest to the shared HTTP handler, with this object
 * as the listener. Only onRequestResult acts: when the returned code equals SUCCESS, it sets the
 * statistics state in the app state service. The other callbacks do nothing. If starting the
 * request throws, send_Channel retries once in the same call.
 */
package com.jd.surdoc.analysis;

import android.content.Context;
import android.util.Log;

import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.http.DefaultHttpConfig;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.IHttpListener;
import com.jd.surdoc.services.http.RequestControl;
import com.jd.util.SurdocLog;

public class AnalysisChannelController implements IHttpListener {
	public static final String TAG = "AnalysisController";
	private Context context;
	private AnalysisChannelResult analysisChannelResult;
	/**
	 * Set only while the single retry inside send_Channel runs, so a failing request gets at most
	 * one extra attempt per outer call.
	 */
	private boolean retrying;

	public AnalysisChannelController(Context context) {
		this.context = context;
	}

	@Override
	public void onRequestCancelled() {

	}

	@Override
	public void onRequestComplete() {

	}

	@Override
	public void onRequestError(Exception exception) {
	}

	@Override
	public void onRequestGetControl(RequestControl control) {

	}

	@Override
	public void onRequestResult(HttpResult result) {
		// The cast relies on AnalysisChannelRequest's parser, which wraps the response code in an
		// AnalysisChannelResult.
		this.analysisChannelResult = (AnalysisChannelResult) result;
		String Code = analysisChannelResult.getCode();
		Log.d("send_Channel", "send_Channel&" + Code);
		// A code other than SUCCESS leaves the statistics state unchanged.
		if (!(Code.equals(AnalysisChannelResult.SUCCESS))) {
			Log.d("send_Channel", "send_Channel3");
			return;
		} else {
			Log.d("send_Channel", "send_Channel_success");
			ServiceContainer.getInstance().getAppStateService().setStatisticsState(context);
		}
	}

	@Override
	public void onRequestStart() {

	}

	@Override
	public void onRequestUpdateProgress(int progress) {

	}

	public void send_Channel(String userId, String Channel) {
		try {
			AnalysisChannelParameters par = new AnalysisChannelParameters(context);
			par.setId(userId);
			par.setChannel(Channel);
			ServiceContainer.getInstance().getHttpHandler(new DefaultHttpConfig())
					.doRequest(new AnalysisChannelRequest(par), this);
			Log.d("send_Channel", "send_Channel1");
		} catch (Exception e) {
			SurdocLog.e(TAG, e.getMessage());
			e.printStackTrace();
			// Example: the first attempt throws, so retrying becomes true and the call repeats. If
			// that attempt also throws, the flag blocks a third attempt. The finally block resets
			// the flag, so a later call can retry again.
			if (!retrying) {
				retrying = true;
				try {
					send_Channel(userId, Channel);
				} finally {
					retrying = false;
				}
			}
			Log.d("send_Channel", "send_Channel2");
		}
	}

}
