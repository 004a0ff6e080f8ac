/*
 * Maps sign-in failure codes to string resources for a dialog headline and message. Code 0 means
 * the account was not found and -1 means a wrong password; any other code falls back to the base
 * exception's lookup. LoginResultParser creates it from the server's code, and LoginActivity reads
 * both ids when it builds its error dialog.
 */
package com.jd.surdoc.login;

import com.jd.surdoc.R;
import com.jd.surdoc.services.SurdocException;

public class LoginException extends SurdocException {

    private final static int LOGIN_ERROR_CODE_WRONG_ACCOUNT = 0;
    
    private final static int LOGIN_ERROR_CODE_WRONG_PASSWORD = -1;
    
    public LoginException(int code) {
        super(code);
    }
    
    @Override
    public int getErrorName() {
        // Example: a code of -1 picks the invalid-password headline, while a code of 5 is passed
        // on to SurdocException.
        int id;
        switch(this.errorCode) {
            case LOGIN_ERROR_CODE_WRONG_ACCOUNT:
                id = R.string.error_message_invalid_email_headline ;
                break;
                        
            case LOGIN_ERROR_CODE_WRONG_PASSWORD:
                id = R.string.error_message_invalid_pwd_headline;
                break;
                
            default:
                id = super.getErrorName();
                break;
        }
        
        return id;
    }
    
    @Override
    public int getErrorMsgId() {
        int msg;
        switch(this.errorCode) {
            case LOGIN_ERROR_CODE_WRONG_ACCOUNT:
                msg = R.string.login_wrong_account;
                break;
                        
            case LOGIN_ERROR_CODE_WRONG_PASSWORD:
                msg = R.string.login_wrong_password;
                break;
                
            default:
                msg = super.getErrorMsgId();
                break;
        }
        
        return msg;
    }

}
