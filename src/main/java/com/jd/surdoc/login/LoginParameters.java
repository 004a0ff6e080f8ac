/*
 * Holds the account and the plain password for one sign-in; LoginRequest reads both, plus the
 * lowercase MD5 hex of the password.
 */
package com.jd.surdoc.login;

import com.jd.util.EncryptUtil;

public class LoginParameters {
    
    private String account;
    
    private String apwd;
    
    public String getAccount() {
        return account;
    }

    public String getApwd() {
        return apwd;
    }

    public String getMD5Apwd() {
        return EncryptUtil.getStringMD5(apwd).toLowerCase();
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setApwd(String apwd) {
        this.apwd = apwd;
    }
    
}
