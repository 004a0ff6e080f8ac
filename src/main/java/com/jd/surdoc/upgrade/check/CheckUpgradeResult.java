/*
 * Holds the server's answer to an upgrade check: a decision code and a file value.
 */
package com.jd.surdoc.upgrade.check;

import com.jd.surdoc.services.http.HttpResult;

public class CheckUpgradeResult extends HttpResult{

	/**
	 * StartInstallActivity shows the suggest dialog for 71 and the forced dialog for 72, and
	 * closes at once for 70 or any other code.
	 */
	public static final int DO_WITHOUT = 70;
	public static final int SUGGEST_UPGRADE =71;
	public static final int FORCE_TO_UPGRADE = 72;
	
	
	private String file;

	private Integer code;
	
	public Integer getCode() {
		return code;
	}



	public String getFile() {
		return file;
	}

	

	
	public void setCode(Integer code) {
		this.code = code;
	}

	

	
	public void setFile(String file) {
		this.file = file;
	}


	
}
