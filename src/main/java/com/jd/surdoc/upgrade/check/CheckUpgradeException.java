/*
 * Turns the error code of an upgrade check into string resources for the error dialog's message
 * and title, and hands any other code to SurdocException's own mapping.
 */
package com.jd.surdoc.upgrade.check;

import com.jd.surdoc.R;
import com.jd.surdoc.services.SurdocException;

public class CheckUpgradeException extends SurdocException{



	
	/**
	 * PARAMETER_ERROR (60) selects the password strings and SERVER_ERROR (38) the account/email
	 * strings, in both lookups below.
	 */
	private static final int PARAMETER_ERROR = 60;
	private static final int SERVER_ERROR = 38;
	
	public CheckUpgradeException(int errCode) {
		super(errCode);
	}
	
	@Override
	public int getErrorMsgId(){
		int resId;
		switch(errorCode){
		case SERVER_ERROR:
			resId = R.string.login_wrong_account;
			break;
			
		case PARAMETER_ERROR:
			resId = R.string.login_wrong_password;
			break;
			
		default:
			// Any other code, such as 0, gets the base class's message.
			resId = super.getErrorMsgId();
		}
		return resId;
	}

	@Override
	public int getErrorName(){
		int nameID;
		switch(errorCode){
		case SERVER_ERROR:
			nameID = R.string.error_message_invalid_email_headline;
			break;
			
		case PARAMETER_ERROR:
			nameID = R.string.error_message_invalid_pwd_headline;
			break;
			
		default:
			nameID = super.getErrorName();
		
		}
		return nameID;
	}


}
