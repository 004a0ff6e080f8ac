/*
 * Mutable holder for one reader account row. The constructor fills all ten fields and getters read
 * them back. Every field except pwd and phoneNum also has a setter, so those two keep their
 * constructor values for the object's life.
 */
package com.lorranix.ddlib.qinghua.model;

/**
 * 读者帐号(t_user)
 */
public final class AccountInfo {
	private int unitId;
	private int userId;
	private String uid;
	private String pwd;
	private String userName;
	private String lastSendCert;
	private String authorityCode;
	private String authCode;
	/**
	 * Held as text rather than a boolean, so callers compare its string value.
	 */
	private String isStarted;
	private String phoneNum;

	/**
	 * Arguments map to fields in declaration order. Eight of them are adjacent Strings, so a
	 * swapped pair still compiles; keep call sites in this exact order.
	 */
	public AccountInfo(int unitId, int userId, String uid, String pwd, String userName,
			String lastSendCert, String authorityCode, String authCode, String isStarted, String phoneNum) {
		this.unitId = unitId;
		this.userId = userId;
		this.uid = uid;
		this.pwd = pwd;
		this.userName = userName;
		this.lastSendCert = lastSendCert;
		this.authorityCode = authorityCode;
		this.authCode = authCode;
		this.isStarted = isStarted;
		this.phoneNum = phoneNum;
	}

	public final int getUnitId() {
		return unitId;
	}

	public final void setUnitId(int unitId) {
		this.unitId = unitId;
	}

	public final int getUserId() {
		return userId;
	}

	public final void setUserId(int userId) {
		this.userId = userId;
	}

	public final String getUid() {
		return uid;
	}

	public final void setUid(String uid) {
		this.uid = uid;
	}

	public final String getPwd() {
		return pwd;
	}

	public final String getUserName() {
		return userName;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final String getLastSendCert() {
		return lastSendCert;
	}

	public final void setLastSendCert(String lastSendCert) {
		this.lastSendCert = lastSendCert;
	}

	public final String getAuthorityCode() {
		return authorityCode;
	}

	public final void setAuthorityCode(String authorityCode) {
		this.authorityCode = authorityCode;
	}

	public final String getAuthCode() {
		return authCode;
	}

	public final void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public final String getIsStarted() {
		return isStarted;
	}

	public final void setIsStarted(String isStarted) {
		this.isStarted = isStarted;
	}

	public final String getPhoneNum() {
		return phoneNum;
	}
}
