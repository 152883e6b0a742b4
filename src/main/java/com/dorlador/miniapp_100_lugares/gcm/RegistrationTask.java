/*
 * Runs on a background thread because both the token request and the backend call block. The
 * result is true only when the backend accepted the token.
 */
package com.dorlador.miniapp_100_lugares.gcm;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import com.dorlador.miniapp_100_lugares.data.WebServiceRequest;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Gets this device's push token and sends it to the backend with the device's position.
 */
public class RegistrationTask extends AsyncTask<Location, Void, Boolean> {

	private static final String SENDER_ID = "YOUR_SENDER_ID";

	private final Context context;

	public RegistrationTask(Activity activity) {
		// Keeps the application context so the task does not hold on to the activity while it
		// runs.
		context = activity.getApplicationContext();
	}

	@Override
	protected Boolean doInBackground(Location... locations) {
		try {
			String token = GoogleCloudMessaging.getInstance(context).register(SENDER_ID);
			// When called with no location, it registers without coordinates.
			return WebServiceRequest.register(token, locations.length > 0 ? locations[0] : null);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
