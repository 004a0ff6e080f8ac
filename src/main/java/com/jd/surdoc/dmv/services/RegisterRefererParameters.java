/*
 * Holds a referrer string and an account for the register-referrer request. Both start null until
 * set.
 */
package com.jd.surdoc.dmv.services;

import android.content.Context;

import com.jd.surdoc.services.http.HttpParameter;

public class RegisterRefererParameters extends HttpParameter {

	private String referrer;
	// 账户
	private String account;

	public RegisterRefererParameters(Context context) {
		super(context);
	}

	/**
	 * These accessors override HttpParameter's, so the account is read from and written to this
	 * class's own field.
	 */
	@Override
	public String getAccount() {
		return account;
	}

	public String getReferrer() {
		return referrer;
	}

	@Override
	public void setAccount(String account) {
		this.account = account;
	}

	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}

}
