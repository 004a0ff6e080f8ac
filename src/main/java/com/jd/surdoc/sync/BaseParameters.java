/*
 * Holds an app identifier and a private key with plain getters and setters.
 */
package com.jd.surdoc.sync;

public class BaseParameters {
	/**
	 * Defaults to android until set.
	 */
	private String app = "android";
	private String privatekey;

	public String getApp() {
		return app;
	}

	public String getPrivatekey() {
		return privatekey;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public void setPrivatekey(String privatekey) {
		this.privatekey = privatekey;
	}

}
