package com.jd.surdoc.services.http;

/***************************
 * Object http configuration
 ***************************/
public abstract class HttpConfig {

    private int threadCount = 5;

    /***************************
     * Get server domain name
     ***************************/
    public abstract String getHostName();

    /***************************
     * Get the server port
     ***************************/
    public abstract int getHostPort();

    /***************************
     * Get the number of threads requesting
     ***************************/
    public int getThreadCount() {
        return threadCount;
    }

    /***************************
     * Set the number of threads requesting
     ***************************/
    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }
}
