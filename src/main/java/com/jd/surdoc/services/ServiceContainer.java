/*
 * Holds one lazily created instance of each app service and controller behind a process-wide
 * singleton, so every caller of getInstance() shares the same objects. Each caching getter builds
 * its object on the first call, using the Context or config passed then; arguments on later calls
 * are ignored while the field is set. recycle() clears only the file sync controller, so the next
 * getFileSyncController call builds a fresh one. The container also stores two share Intents,
 * which one caller sets and another reads.
 */
package com.jd.surdoc.services;

import android.content.Context;
import android.content.Intent;

import com.jd.hardware.DeviceSpreadService;
import com.jd.surdoc.analysis.AnalysisChannelController;
import com.jd.surdoc.dmv.DMVController;
import com.jd.surdoc.services.http.HttpConfig;
import com.jd.surdoc.services.http.HttpRequestHandler;
import com.jd.surdoc.services.http.HttpRequestSyncHandler;
import com.jd.surdoc.sync.SyncFileController;
import com.jd.surdoc.sync.background.BackgroundSyncController;
import com.jd.surdoc.upgrade.UpgradController;
import com.jd.surdoc.upload.UploadFileController;

/***************************
 * Tips: 
 * 1. 注意当前是单例模式
 * 2. 注意添加的新服务务必只能获取一个实例对象
 ***************************/
public class ServiceContainer {
    /**
     * Created on the first getInstance() call and kept for the life of the process.
     */
    private static ServiceContainer INSTANCE;

    // 注意添加的新服务务必只能获取一个实例对象
    private AppStateService appStateService;
    private DMVController dmvController;

    private DeviceSpreadService spreadService;

    private SyncFileController fileSyncController;
    private BackgroundSyncController backgroundSyncController;
    
    private HttpRequestHandler httpHandler;
    
    private UpgradController upgradController;
    
    private AnalysisChannelController analysisChannelController;

    private UploadFileController uploadFileController;

    /**
     * Private so that getInstance() is the only way to obtain the container.
     */
    private ServiceContainer() {
    }

    public static ServiceContainer getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ServiceContainer();
        }
        return INSTANCE;
    }

    /**
     * The controller is built with the context from the first call; contexts passed on later calls
     * are not used.
     */
    public AnalysisChannelController getAnalysisChannelController(Context context) {
        if (analysisChannelController == null) {
            analysisChannelController = new AnalysisChannelController(context);
        }
        return analysisChannelController;
    }
    
    /**
     * Get service application state.
     */
    public AppStateService getAppStateService() {
        if (appStateService == null) {
            appStateService = new AppStateService();
        }
        return appStateService;
    }

    public BackgroundSyncController getBackgroundSyncController(Context context) {
        if (backgroundSyncController == null) {
            backgroundSyncController = new BackgroundSyncController(context);
        }
        return backgroundSyncController;
    }

    /**
     * Unlike the other getters, this one returns a new handler on every call instead of caching
     * one.
     */
    public HttpRequestSyncHandler getBacupHttpHandler() {
        return new HttpRequestSyncHandler();
    }

    /**
     * Get the DMV controller instance.
     */
    public DMVController getDMVController(Context context) {
        if (dmvController == null) {
            dmvController = new DMVController(context);
        }
        return dmvController;
    }
    
    /**
     * Get the singleton device spread service instance.
     */
    public DeviceSpreadService getDeviceSpreadService(Context context) {
        if (spreadService == null) {
            spreadService = new DeviceSpreadService(context);
        }
        return spreadService;
    }

    /**
     * Get the singleton file synchronization controller instance.
     */
    public SyncFileController getFileSyncController(Context context) {
        if (fileSyncController == null) {
            fileSyncController = new SyncFileController(context);
        }
        return fileSyncController;
    }
    
    /**
     * On the first call this overrides the given config's thread count to 2 (HttpConfig defaults
     * to 5) before building the handler. Later calls return the cached handler and never touch
     * config, so a different config passed later has no effect.
     */
    public HttpRequestHandler getHttpHandler(HttpConfig config) {
        if (httpHandler == null) {
            config.setThreadCount(2);
            httpHandler = new HttpRequestHandler(config);
        }        
        return httpHandler; 
    }

    /**
     * Both stay null until set; the getters return whatever was last stored, including null.
     */
    private Intent singleShareIntent = null;
    private Intent multipleShareIntent = null;
    
    public Intent getSingleShareIntent() {
        return singleShareIntent;
    }
    
    public Intent getMultipleShareIntent() {
        return multipleShareIntent;
    }
    
    public UpgradController getUpgradeController(Context context) {
        if (upgradController == null) {
            upgradController = new UpgradController(context);
        }
        return upgradController;
    }

    public UploadFileController getUploadFileController(Context context) {
        if (uploadFileController == null) {
            uploadFileController = new UploadFileController(context);
        }
        return uploadFileController;
    }

    /**
     * The other cached services are kept.
     */
    public void recycle() {
        // 释放文件同步服务，下次获取时重新创建
        fileSyncController = null;
    }
    
    
    public void setSingleShareIntent(Intent intent) {
        this.singleShareIntent = intent;
    }

    public void setMultipleShareIntent(Intent intent) {
        this.multipleShareIntent = intent;
    }
    
}
