/*
 * Handler that, when it receives any message, posts the completion notification prepared by the
 * BookCheckDownDate service and then stops that service.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.app.Notification;
import android.os.Handler;
import android.os.Message;

/**
 * 过期通知处理器
 */
final class ExpiredNotifyHandler extends Handler{

	ExpiredNotifyHandler(final BookCheckDownDate service) {
		this.service = service;
	}

	final BookCheckDownDate service;
        /**
         * 处理过期的离线图书通知
         * @param msg
         */
	public final void handleMessage(final Message msg){
		// -1 sets every default bit (sound, vibration, lights). FLAG_AUTO_CANCEL removes the
		// notification when it is tapped.
		service.notification.defaults = -1;
		service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
		service.notification.setLatestEventInfo(service, "删除过期的离线图书完成 【移动图书馆】",
				"   过期图书已删除 ，您还可以重新离线", service.pendingIntent);
		// Id 0 means any later notification with id 0 replaces this one.
		service.notificationManager.notify(0, service.notification);
		service.stopSelf();
	}
}
