/*
 * Holds the user id and channel sent by AnalysisChannelRequest; AnalysisChannelController fills
 * both before sending.
 */
package com.jd.surdoc.analysis;

import android.content.Context;

import com.jd.surdoc.services.http.HttpParameter;

public class AnalysisChannelParameters extends HttpParameter {

	private String Channel;
	private String id;
	
	public AnalysisChannelParameters(Context context) {
		super(context);
	}
	
	public String getChannel() {
		return Channel;
	}
	public String getId() {
		return id;
	}
	
	public void setChannel(String channel) {
		this.Channel = channel;
	}
	public void setId(String id) {
		this.id = id;
	}
	
}
