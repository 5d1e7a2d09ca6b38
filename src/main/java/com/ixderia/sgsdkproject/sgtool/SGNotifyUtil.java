/*
 * Posts a notification that opens a named activity of this app when tapped. On Android 8 and
 * later, the notification channel is created first because the builder needs it there.
 */
package com.ixderia.sgsdkproject.sgtool;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class SGNotifyUtil {

	/**
	 * One value serves as both the channel id and its visible name for every notification posted
	 * here.
	 */
	private static final String CHANNEL_ID = "sg_ad_notify";

	/**
	 * Posts notification number index; tapping it opens activityName in this app.
	 */
	public static void sendNotify(Context context, int index, String title, String text, int icon, String activityName) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// From Android 6 the pending intent is marked immutable; FLAG_UPDATE_CURRENT still
			// refreshes an existing one that has the same request code.
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		Intent intent = new Intent().setClassName(context, activityName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// index is both the request code and the notification id, so a second call with the same
		// index replaces the earlier notification and its intent, while different indexes stack.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, index, intent, flags);
		Notification notification = builder
				.setSmallIcon(icon)
				.setContentTitle(title)
				.setContentText(text)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
		manager.notify(index, notification);
	}
}
