/*
 * Checks the push path under Robolectric. push() feeds a receive intent to PushReceiver, checks
 * the notification text and returns the intent a tap would send. Each test then builds
 * NotificationActivity from that intent and checks what it starts. An item push opens the detail
 * in notification mode, a url push opens WebActivity, and with emptied state the route passes
 * through SplashActivity.
 */
package com.dorlador.miniapp_100_lugares.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorlador.miniapp_100_lugares.AppTestSupport;
import com.dorlador.miniapp_100_lugares.activities.HomeActivity;
import com.dorlador.miniapp_100_lugares.activities.ItemDetailActivity;
import com.dorlador.miniapp_100_lugares.activities.SplashActivity;
import com.dorlador.miniapp_100_lugares.activities.WebActivity;
import com.dorlador.miniapp_100_lugares.data.DataHandler;
import com.dorlador.miniapp_100_lugares.model.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestSupport {


	@Before
	public void setUp() throws Exception {
		loadContent();
	}

	/** Delivers a push message and returns the intent its notification opens. */
	Intent push(String key, String value) {
		// The intent goes straight to the receiver rather than being broadcast; message becomes
		// the text checked below and the key/value pair picks the tap's target.
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
		message.putExtra("message", "Nuevo lugar");
		message.putExtra(key, value);
		new PushReceiver().onReceive(app, message);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Each Robolectric test starts with a fresh application, so index 0 is this push's
		// notification.
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Nuevo lugar", shadowOf(notification).getContentText());
		// Reads the intent inside the notification's PendingIntent, which is where a tap would go,
		// without firing it.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void itemPushOpensTheItemInNotificationMode() {
		Intent open = push("item", "c1");
		assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());

		// setup() runs create, start and resume, so whatever the activity starts on arrival is
		// already recorded.
		NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();

		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Templo de Debod", ((Item) detail.getSerializableExtra("item")).getTitle());
		assertTrue(detail.getBooleanExtra("notification_mode", false));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void urlPushOpensTheBrowserAsTheAppsOnlyScreen() {
		NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, push("url", "http://fiestas.example")).setup().get();

		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://fiestas.example", web.getStringExtra("url"));
		// The default is true, so this fails whether appOpen is true or missing: it must be sent
		// as false.
		assertFalse(web.getBooleanExtra("appOpen", true));
	}

	@Test
	public void withTheAppNotRunningItGoesThroughTheSplash() {
		Intent open = push("item", "r4");
		// Emptied after the push, so NotificationActivity meets empty state and is expected to go
		// to SplashActivity, which must carry the item on.
		DataHandler.restoreState(new Bundle());

		NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
		Intent splashIntent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
		// Home first, then the item over it: the latest start comes out first
		Intent detail = nextStarted(splash);
		assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertEquals("r4", ((Item) detail.getSerializableExtra("item")).get_id());
		assertTrue(detail.getBooleanExtra("notification_mode", false));
	}
}
