/*
 * Posts and cancels the app's status-bar notifications under fixed ids. A new backup-finished or
 * password notice therefore replaces the earlier one of the same kind instead of stacking, and
 * cancelNotification removes either by its id.
 */
package com.jd.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jd.surdoc.R;

public class NotificationUtil {

	/**
	 * Ids handed to NotificationManager; each kind of notice keeps a single slot.
	 */
	public static final int BACKUP_FINISH_ID = 10000;
	public static final int CHANGE_PASSWORD_ID = 9999;

	public static void sendBackupFinishNotify(Context context, String title, String content) {
		// This notice has no content intent; auto-cancel removes it when it is tapped.
		notify(context, BACKUP_FINISH_ID, new Notification.Builder(context).setSmallIcon(R.drawable.icon_72)
				.setContentTitle(title).setContentText(content).setAutoCancel(true).build());
	}

	/**
	 * Asks the user to set a password; a tap opens SetPwdActivity.
	 */
	public static void sendChangePasswordNotify(Context context) {
		Intent intent = new Intent().setClassName(context, "com.jd.surdoc.changepwd.SetPwdActivity");
		// FLAG_UPDATE_CURRENT reuses a matching pending intent with request code 0 and updates it
		// rather than creating a second one.
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notify(context, CHANGE_PASSWORD_ID, new Notification.Builder(context).setSmallIcon(R.drawable.icon_72)
				.setContentTitle(context.getString(R.string.set_pwd))
				.setContentText(context.getString(R.string.set_pwd_notification)).setContentIntent(pi)
				.setAutoCancel(true).build());
	}

	public static void cancelNotification(Context context, int id) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}

	private static void notify(Context context, int id, Notification notification) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}
}
