/*
 * Same message protocol as ProgressDialogHandler, but it also opens the dialog itself. Code 0
 * shows a cancelable indeterminate progress dialog if none is showing. Code 1 dismisses it, logs,
 * and passes the exception's message to onError. Code 2 calls onResult and then dismisses the
 * dialog when Common.currentPage is 0. Subclasses override onResult and onError and can query the
 * dialog with isDialogShowing.
 */
package com.lorranix.ddlib.qinghua.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class ProgressHandler
    extends Handler {

    private Context context;
    protected ProgressDialog dialog;

    public ProgressHandler(Context context) {
        this.context = context;
    }

    protected void onResult(Object result) {
        boolean isDismiss = dialog != null && dialog.isShowing();
        if (isDismiss) {
            dialog.dismiss();
        }
    }

    /**
     * The message may be null when the exception has none; the default version only dismisses the
     * dialog.
     */
    protected void onError(String message) {
        boolean isDismiss = dialog != null && dialog.isShowing();
        if (isDismiss) {
            dialog.dismiss();
        }
    }

    /**
     * Lets subclasses check whether the dialog is visible without reading the field directly.
     */
    protected final boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // start
                boolean isShowing = dialog != null && dialog.isShowing();
                if (!isShowing) {
                    // A new dialog is created only when none is showing, so repeated start
                    // messages share one dialog; the final true lets the user cancel it with Back.
                    dialog = ProgressDialog.show(context, "正在加载", "加载中...", true, true);
                }
                break;
            case 1: // fail
                isShowing = dialog != null && dialog.isShowing();
                if (isShowing) {
                    dialog.dismiss();
                }
                Exception e = (Exception) msg.obj;
                Log.e(context.getClass().getSimpleName(), "connection fail." + e.getMessage());
                // onError is called after the dialog is dismissed, so an override that shows its
                // own UI does not overlap it.
                onError(e.getMessage());
                break;
            case 2: // success
                onResult(msg.obj);
                // onResult may already have dismissed the dialog, so it is checked again before
                // dismissing.
                if (Common.currentPage == 0 && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

}
