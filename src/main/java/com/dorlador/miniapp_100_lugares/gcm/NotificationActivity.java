/*
 * Shows nothing and finishes at once, after either handling the payload with processPayload or
 * passing it on to the splash. processPayload is static so the splash can later call it with the
 * same Bundle.
 */
package com.dorlador.miniapp_100_lugares.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorlador.miniapp_100_lugares.activities.ItemDetailActivity;
import com.dorlador.miniapp_100_lugares.activities.SplashActivity;
import com.dorlador.miniapp_100_lugares.data.DataBaseHelper;
import com.dorlador.miniapp_100_lugares.data.DataHandler;
import com.dorlador.miniapp_100_lugares.model.Item;
import com.dorlador.miniapp_100_lugares.utils.Utils;

/**
 * Opened by a tap on a push notification. Its payload names an item ("item", the item's id) or a
 * page ("url"). While the app's data is loaded it opens that at once; otherwise the app starts
 * through the splash, which opens it after Home.
 */
public class NotificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle payload = getIntent().getBundleExtra("payload");
		// A non-null item list means the app's data is already in memory.
		if (DataHandler.getItems() != null) {
			processPayload(this, payload, false);
		} else {
			Intent i = new Intent(this, SplashActivity.class);
			i.putExtra("payload", payload);
			startActivity(i);
		}
		// Always finishes, so no empty screen is left in the back stack.
		finish();
	}

	/**
	 * appOpen tells whether the app's screens are already open under the one this starts.
	 */
	public static void processPayload(Context context, Bundle payload, boolean appOpen) {
		if (payload == null)
			return;
		String id = payload.getString("item");
		String url = payload.getString("url");
		// The item id wins when both keys are present.
		if (id != null) {
			// Looked up in the local database; an id that is not stored there opens nothing.
			Item item = new DataBaseHelper(context).getItem(id);
			if (item != null) {
				Intent i = new Intent(context, ItemDetailActivity.class);
				i.putExtra("item", item);
				i.putExtra("notification_mode", true);
				context.startActivity(i);
			}
		} else if (url != null) {
			Utils.openBrowser(context, url, appOpen);
		}
	}
}
