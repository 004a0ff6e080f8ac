/*
 * Holds one entry from the version list: its version text, its updatefile value (stored as
 * packageName) and its updateinfo value (stored as identification).
 */
package com.jd.surdoc.upgrade.check;

import com.jd.surdoc.services.http.HttpResult;

public class CheckVersionResult extends HttpResult{

	private String version;
	private String packageName;
	
	public String getIdentification() {
		return identification;
	}

	public void setIdentification(String identification) {
		this.identification = identification;
	}

	private String identification;
	
	
	public String getPackageName() {
		return packageName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	
	/**
	 * The argument holds the entry's updatefile text.
	 */
	public void setPackageName(String file) {
		this.packageName = file;
	}


}
