/*
 * Background job that runs the service's book download and reports the outcome to the service's
 * handler as what 0 for success or 1 for failure.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.os.Message;

final class DownloadTask implements Runnable {

    final BookDownServices service;

    Message message;

    DownloadTask(BookDownServices service) {
        this.service = service;
        message = service.handler.obtainMessage();
    }

    public final void run() {
        message.what = 0;
        try {
            // Only a return value of 0 sends the success message; any other return value sends
            // nothing.
            if (service.downloadBook() == 0) {
                service.handler.sendMessage(message);
            }
        } catch (Exception e) {
            // 出现异常时通知失败
            message.what = 1;
            service.handler.sendMessage(message);
        }
    }
}
