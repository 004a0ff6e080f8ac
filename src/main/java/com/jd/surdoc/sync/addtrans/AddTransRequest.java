/*
 * Builds the request URL for the addtranstask.do endpoint from an AddTransParameters object and
 * puts every value in the query string, so the request sends no form parameters and no upload
 * file. The parser it installs turns the server's reply into a numeric result code.
 */
package com.jd.surdoc.sync.addtrans;

import android.net.Uri;

import com.jd.surdoc.AppConfig;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.surdoc.services.http.HttpRequest;

import java.io.File;
import java.util.Hashtable;

/**
 * AddTransRequest.
 * 
 */
public class AddTransRequest extends HttpRequest {
    /** URL. */
    private static final String REQUEST_URL = "addtranstask.do";

    /** 添加转转文参数. */
    private AddTransParameters param;

    /**
     * 构造函数.
     * 
     * @param param 添加转转文参数
     */
    public AddTransRequest(String serverName, AddTransParameters param) {
        // The parameters are kept by reference and read only when getRequestURL runs, so changes
        // made to them before the request is sent show up in the URL.
        this.param = param;
        this.serverName = serverName;
    }

    /** 
     * {@inheritDoc}
     * 
     * @see com.jd.surdoc.services.http.HttpRequest#getParameters()
     */
    @Override
    public Hashtable getParameters() {
        // There are no form parameters because every value travels in the URL built by
        // getRequestURL.
        return null;
    }

    /** 
     * {@inheritDoc}
     * 
     * @see com.jd.surdoc.services.http.HttpRequest#getRequestURL()
     */
    @Override
    public String getRequestURL() {

        StringBuilder url = new StringBuilder();
        url.append(AppConfig.HTTP_SCHEME);
        url.append(AppConfig.HTTP_POST_DOMAIN);

        // account and dirPath pass through Uri.encode, so spaces and separators in them stay
        // inside their own query value. The app value is the uuid field of the app state service.
        url.append("/").append(REQUEST_URL).append("?account=").append(Uri.encode(param.getAccount())).append("&apwd=")
                .append(param.getApwd()).append("&docId=").append(param.getDocId()).append("&errCode=")
                .append(param.getErrCode()).append("&size=").append(param.getSize()).append("&dirPath=")
                .append(Uri.encode(param.getDirPath())).append("&app=")
                .append(ServiceContainer.getInstance().getAppStateService().uuid);

        return url.toString();
    }

    /** 
     * {@inheritDoc}
     * 
     * @see com.jd.surdoc.services.http.HttpRequest#getUploadFile()
     */
    @Override
    public File getUploadFile() {
        return null;
    }

    /** 
     * {@inheritDoc}
     * 
     * @see com.jd.surdoc.services.http.HttpRequest#initParser()
     */
    @Override
    protected void initParser() {
        // This parser reads the reply as a bare numeric code.
        parser = new AddTransResultParser();
    }

}
