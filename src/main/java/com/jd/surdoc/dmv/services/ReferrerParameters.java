/*
 * Carries referral data for the referrer update request: a user uuid, a referrer url, and source,
 * medium, term, content and campaign strings. Every field is a plain String with a getter and
 * setter and no checks, so each stays null until its setter runs.
 */
package com.jd.surdoc.dmv.services;

import android.content.Context;

import com.jd.surdoc.services.http.HttpParameter;

public class ReferrerParameters extends HttpParameter {
	// 用户UUID
	private String uuid;
	// url
	private String referrer;
	/**
	 * source, medium and term carry no comment of their own. Like the other fields, they are sent
	 * only if set.
	 */
	private String source;
	private String medium;
	private String term;
	//广告
	private String content;
	//广告
	private String campaign;

	public ReferrerParameters(Context context) {
		super(context);
	}

	public String getCampaign() {
		return campaign;
	}

	public String getContent() {
		return content;
	}

	public String getMedium() {
		return medium;
	}

	public String getReferrer() {
		return referrer;
	}

	public String getSource() {
		return source;
	}

	public String getTerm() {
		return term;
	}

	public String getUuid() {
		return uuid;
	}

	public void setCampaign(String campaign) {
		this.campaign = campaign;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setMedium(String medium) {
		this.medium = medium;
	}

	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	
	

}
