/*
 * Base for the background sync steps. Each step holds the Android context and the shared
 * BackgroundSyncController, and issues its HTTP request with a CallBack subclass. CallBack ignores
 * most events: subclasses override onRequestResult and onRequestComplete to parse the reply and
 * move to the next step, while the base logs errors and records the request control.
 */
package com.jd.surdoc.sync.background;

import android.content.Context;
import android.os.Handler;

import com.jd.surdoc.services.SurdocException;
import com.jd.surdoc.services.http.HttpResult;
import com.jd.surdoc.services.http.IHttpListener;
import com.jd.surdoc.services.http.RequestControl;
import com.jd.util.SurdocLog;

/**
 * The Class BackgroundTask.
 */
public abstract class BackgroundTask {
    /**
     * This is a static nested class, so it reaches its task only through the task field.
     */
    static class CallBack implements IHttpListener {
        private Handler handler;
        final BackgroundTask task;

        public CallBack(BackgroundTask task, Handler handler){
            this.task = task;
            this.handler = handler;
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * com.jd.surdoc.services.http.IHttpListener#onRequestCancelled()
         */
        @Override
        public void onRequestCancelled() {

        }

        /*
         * (non-Javadoc)
         *
         * @see
         * com.jd.surdoc.services.http.IHttpListener#onRequestComplete()
         */
        @Override
        public void onRequestComplete() {

        }

        /*
         * (non-Javadoc)
         *
         * @see
         * com.jd.surdoc.services.http.IHttpListener#onRequestError(java.lang
         * .Exception)
         */
        @Override
        public void onRequestError(Exception e) {
            // 出错时只记录日志
            if (e instanceof SurdocException) {
                // The text comes from the string resource whose id the exception carries, so the
                // log shows the localised message.
                String errMsg = task.context.getText(((SurdocException) e).getErrorMsgId()).toString();
                SurdocLog.e(TAG, errMsg);
            } else {
                // Other exceptions are logged with the message of a new SurdocException built with
                // id 0, not with their own message. The "" + turns a null message into the text
                // "null".
                SurdocException exception = new SurdocException(0);
                String errMsg = "" + exception.getMessage();
                SurdocLog.e(TAG, errMsg);
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * com.jd.surdoc.services.http.IHttpListener#onRequestGetControl(com
         * .jd.surdoc.services.http.RequestControl)
         */
        @Override
        public void onRequestGetControl(RequestControl control) {
            // Stores the control on the task. The field is package-private, so classes in this
            // package can reach the running request.
            task.control = control;
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * com.jd.surdoc.services.http.IHttpListener#onRequestResult(com.jd
         * .surdoc.services.http.HttpResult)
         */
        @Override
        public void onRequestResult(HttpResult result) {

        }

        /*
         * (non-Javadoc)
         *
         * @see com.jd.surdoc.services.http.IHttpListener#onRequestStart()
         */
        @Override
        public void onRequestStart() {

        }

        /*
         * (non-Javadoc)
         *
         * @see
         * com.jd.surdoc.services.http.IHttpListener#onRequestUpdateProgress
         * (int)
         */
        @Override
        public void onRequestUpdateProgress(int bytesRead) {
        }
    }

    public static final String TAG = "BackgroundTask";

    /** The context. */
    protected Context context;
    /** 请求控制的变量 */
    RequestControl control;
    /** The controller */
    protected BackgroundSyncController controller;

    /**
     * Instantiates a new background task.
     *
     * @param context
     *            the context
     * @param controller
     *            the controller
     */
    public BackgroundTask(Context context, BackgroundSyncController controller) {
        this.context = context;
        this.controller = controller;
    }

    /**
     * Called when the task is done.
     */
    protected abstract void onTaskComplete();

    /**
     * Start.
     */
    public abstract void start();

}
