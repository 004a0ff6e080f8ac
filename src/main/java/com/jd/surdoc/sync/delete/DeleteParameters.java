/*
 * Holds the account, password, file ID and type for a delete request. Its plain getters and
 * setters do no validation.
 */
package com.jd.surdoc.sync.delete;

import com.jd.surdoc.sync.BaseParameters;

public class DeleteParameters extends BaseParameters {

	private String account;
	private String apwd;
	private String fileId;
	private int type;

	public String getAccount() {
		return account;
	}

	public String getApwd() {
		return apwd;
	}

	public String getFileId() {
		return fileId;
	}

	public int getType() {
		return type;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setApwd(String apwd) {
		this.apwd = apwd;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setType(int type) {
		this.type = type;
	}

}
