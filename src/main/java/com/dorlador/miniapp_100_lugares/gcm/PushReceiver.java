/*
 * Builds one notification per message, each with its own id and its own PendingIntent, so several
 * notifications can be shown together and each opens its own payload. On Android 8 and later it
 * posts through a channel, which it creates on every call.
 */
package com.dorlador.miniapp_100_lugares.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.dorlador.miniapp_100_lugares.R;

/**
 * Receives a push message and posts its notification; a tap on it opens NotificationActivity with
 * the message's extras as the payload.
 */
public class PushReceiver extends BroadcastReceiver {

	private static final String CHANNEL = "push";
	/**
	 * Static, so it counts only within the current process and restarts at 0 when the process
	 * restarts.
	 */
	private static int notificationId = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		// A broadcast without extras has no payload and posts nothing.
		if (extras == null)
			return;

		Intent open = new Intent(context, NotificationActivity.class);
		open.putExtra("payload", extras);
		// Required to start an activity from a receiver's context, which is not an activity.
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Also used as the request code. With FLAG_UPDATE_CURRENT, a shared code would overwrite
		// the extras of earlier notifications' intents.
		int id = ++notificationId;
		PendingIntent pending = PendingIntent.getActivity(context, id, open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel that already exists does not fail, so this can run for every
			// message.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.app_name),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(extras.getString("message"))
				.setContentIntent(pending)
				.setAutoCancel(true);
		manager.notify(id, builder.build());
	}
}
