/*
 * Builds the sign-in HTTP request. Its URL joins the configured scheme and domain with the
 * check-accounts path, its form fields come from a LoginParameters, and its replies go to a
 * LoginResultParser. The context is kept only to fetch the statistics UUID that is sent as the
 * "app" field.
 */
package com.jd.surdoc.login;

import android.content.Context;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.http.HttpRequest;

import java.io.File;
import java.util.Hashtable;

public class LoginRequest extends HttpRequest {
    
    private static String REQUEST_URL = "checkAccountsGetServer.do";
    
    private Context context ;
    
    public LoginRequest(LoginParameters lp, Context context) {
        this.param = lp;
        this.context = context;
    }

    @Override
    public Hashtable getParameters() {
        Hashtable hash = new Hashtable();
        
        hash.put("account", ((LoginParameters) param).getAccount());
        // The password is sent twice: as typed under "pwd" and as its lowercase MD5 under "apwd".
        hash.put("pwd", ((LoginParameters) param).getApwd());
        hash.put("apwd", ((LoginParameters) param).getMD5Apwd());
        hash.put("app", ServiceContainer.getInstance().getAppStateService().getStatisticsUUID(context));
        return hash;
    }

    @Override
    public String getRequestURL() {
        return new StringBuilder().append(AppConfig.HTTP_SCHEME).append(AppConfig.HTTP_DOMAIN)
                .append("/")
                .append(REQUEST_URL)
                .toString();
    }

    @Override
    public File getUploadFile() {
        return null;
    }

    @Override
    protected void initParser() {
        parser = new LoginResultParser();
    }

}
