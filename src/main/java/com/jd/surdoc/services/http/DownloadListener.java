/*
 * Callbacks that a DownloadAsyncTask makes for one download: start, percent progress, the finished
 * file, or the exception that ended it.
 */
package com.jd.surdoc.services.http;

import java.io.File;

public interface DownloadListener {
    void onStart();

    void onProcessUpdate(int percent);

    void onComplete(File file);

    void onException(Exception e);
}
