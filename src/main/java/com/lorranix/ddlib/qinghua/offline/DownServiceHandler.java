package com.lorranix.ddlib.qinghua.offline;

import android.app.Notification;
import android.os.Handler;
import android.os.Message;

/**
 * Turns the offline download result posted to the service's handler into a status notification,
 * then stops the service.
 */
final class DownServiceHandler extends Handler {

    final BookDownServices service;

    DownServiceHandler(BookDownServices service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Defaults and flags are set on the shared Notification before each post, so the alert
        // uses sound, vibration and lights and clears when tapped.
        service.notification.defaults = Notification.DEFAULT_ALL;
        service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
        service.notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        switch (msg.what) {
            case 0:
                // Success text shows the first and last entries of service.pages, so pages must
                // hold at least one element here.
                service.notification.setLatestEventInfo(service, "离线完成，无网阅读更轻松！【移动图书馆】",
                        "  已经完成" + service.pages[0] + "页到" + service.pages[service.pages.length - 1] + "页的离线",
                        service.pendingIntent);
                // Both outcomes post with id 0, so a later result replaces the earlier
                // notification.
                service.notificationManager.notify(0, service.notification);
                break;
            case 1:
                service.notification.setLatestEventInfo(service, "哎呦，离线失败了！【移动图书馆】", "  请确认网络是否正常，建议尝试重新离线！",
                        service.pendingIntent);
                service.notificationManager.notify(0, service.notification);
                break;
            // Any other what value posts nothing, but the service is still stopped below.
            default:
                break;
        }

        service.stopSelf();
    }
}
