/*
 * Handles HttpRequestTask messages on the handler thread, but only closes a dialog and never opens
 * one, because code 0 falls through to default. Subclasses assign the protected dialog and
 * override onResult. Code 1 dismisses the dialog and logs the error under the context's class
 * name; code 2 passes msg.obj to onResult and then dismisses again only while Common.currentPage
 * is 0.
 */
package com.lorranix.ddlib.qinghua.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class ProgressDialogHandler
    extends Handler {

    private Context context;
    protected ProgressDialog dialog;

    public ProgressDialogHandler(Context context) {
        this.context = context;
    }

    /**
     * The default version dismisses the dialog; an override that skips super leaves the dialog to
     * the currentPage check in handleMessage.
     */
    protected void onResult(Object result) {
        boolean isDismiss = dialog != null && dialog.isShowing();
        if (isDismiss) {
            dialog.dismiss();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        boolean isShowing = false;
        switch (msg.what) {
            case 1: // fail
                isShowing = dialog != null && dialog.isShowing();
                if (isShowing) {
                    dialog.dismiss();
                }
                // HttpRequestTask always attaches the exception for code 1, so this cast matches
                // the sender.
                Exception e = (Exception) msg.obj;
                Log.e(context.getClass().getSimpleName(), "connection fail." + e.getMessage());
                break;
            case 2: // success
                onResult(msg.obj);
                if (Common.currentPage == 0 && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
