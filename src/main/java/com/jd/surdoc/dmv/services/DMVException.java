package com.jd.surdoc.dmv.services;

import com.jd.surdoc.R;
import com.jd.surdoc.services.SurdocException;

/**
 * DMV请求处理过程中发生的异常，可依据错误码返回对应的出错信息
 * 
 */
public class DMVException extends SurdocException {

	/**
	 * This code is not matched in getErrorMsgId, so it gets the base message.
	 */
	public static final int DMV_ERROR_CODE_NOT_NEED_TO_UPDATE = 50;
	public static final int DMV_ERROR_CODE_WRONG_ACCOUNT = 0;
	public static final int DMV_ERROR_CODE_WRONG_PASSWORD = -1;
	public static final int DMV_ERROR_CODE_BREAK_BACKUP = 1000;

	/**
	 * Wraps a DMV error code so that getErrorMsgId can pick a user-facing string resource for it.
	 */
	public DMVException(int errorCode) {
		super(errorCode);
	}

	/**
	 * 产生DMV自定义的错误信息
	 */
	@Override
	public int getErrorMsgId() {
		int errMsgId;
		// For example, -1 gives login_wrong_password, 0 gives login_wrong_account, and 50 or 1000
		// fall through to the base message.
		switch(errorCode) {
		case DMV_ERROR_CODE_WRONG_ACCOUNT:
			errMsgId = R.string.login_wrong_account;
			break;
		case DMV_ERROR_CODE_WRONG_PASSWORD:
			errMsgId = R.string.login_wrong_password;
			break;
		default:
			errMsgId = super.getErrorMsgId();
			break;
		}
		return errMsgId;
	}
}
