/*
 * Base for request parameter objects that fills in the shared credentials at construction: the
 * account, the lowercased digest of the stored password, and the statistics UUID, all read from
 * the AppStateService held by ServiceContainer. For a subclass that extends it directly,
 * HttpRequest.getParameters collects these getters through the superclass, so the fields go with
 * every request.
 */
package com.jd.surdoc.services.http;

import android.content.Context;

import com.jd.surdoc.services.ServiceContainer;
import com.jd.util.EncryptUtil;

public abstract class HttpParameter {
    public String account;

    public String apwd;

    public String app;

    public HttpParameter(final Context context) {

        this.setAccount(ServiceContainer.getInstance().getAppStateService()
                .getUserAccount(context));
        // The password is sent as its MD5 digest string from EncryptUtil, lowercased.
        this.setApwd(EncryptUtil.getStringMD5(
                ServiceContainer.getInstance().getAppStateService().getPassword(
                        context)).toLowerCase());
        this.setApp(ServiceContainer.getInstance().getAppStateService()
                .getStatisticsUUID(context));
    };

    public String getAccount() {
        return account;
    }

    public String getApp() {
        return app;
    }

    public String getApwd() {
        return apwd;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setApwd(String apwd) {
        this.apwd = apwd;
    }
}
