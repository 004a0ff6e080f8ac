/*
 * Carries a parsed sign-in reply: a result code, plus the server names and private key that
 * LoginActivity stores in app state when sign-in succeeds.
 */
package com.jd.surdoc.login;

import com.jd.surdoc.services.http.HttpResult;

public class LoginResult extends HttpResult {

    private String dbservername;
    
    private String privatekey;
    
    /**
     * Stays 0 when the reply has no resultCode element, which is the same value as
     * CODE_ACCOUNT_ERROR.
     */
    private int resultCode;
    
    private String servername;

    /**
     * LoginResultParser fills this from the webservername element, because there is no separate
     * element for it.
     */
    private String svgservername;
    
    private String webservername;

    /**
     * Result codes reported by the server; 0 and -1 are the codes that LoginException turns into
     * account and password messages.
     */
    public static final int CODE_LOGIN_SUCCESS = 1;
    
    public static final int CODE_ACCOUNT_ERROR = 0;
    
    public static final int CODE_APWD_ERROR = -1;
    
    public String getDbservername() {
        return dbservername;
    }

    public String getPrivatekey() {
        return privatekey;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getServername() {
        return servername;
    }

    public String getSvgservername() {
        return svgservername;
    }

    public String getWebservername() {
        return webservername;
    }

    public void setDbservername(String dbservername) {
        this.dbservername = dbservername;
    }

    public void setPrivatekey(String privatekey) {
        this.privatekey = privatekey;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public void setSvgservername(String svgservername) {
        this.svgservername = svgservername;
    }

    public void setWebservername(String webservername) {
        this.webservername = webservername;
    }
    
}
