/*
 * Background job that deletes expired offline books and then posts what=0 to the owning activity's
 * handler.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.os.Message;

final class CheckDownDateTask implements Runnable {

    final BookCheckDownDate owner;

    Message message;

    CheckDownDateTask(BookCheckDownDate activity) {
        owner = activity;
        // The Message is taken from the owner's handler when the task is built, so that handler
        // must exist before construction.
        message = activity.handler.obtainMessage();
    }

    public final void run() {
        message.what = 0;
        // The delete runs on whichever thread calls run, and the message is sent only after it
        // returns.
        owner.deleteExpiredBooks();
        owner.handler.sendMessage(message);
    }
}
