/*
 * Screens extend this class so the static data and ad caches survive when the process is killed.
 * Their state goes into the saved Bundle and returns before the screen is rebuilt. Tracking only
 * writes to the log.
 */
package com.dorlador.miniapp_100_lugares;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.dorlador.miniapp_100_lugares.data.AdsHandler;
import com.dorlador.miniapp_100_lugares.data.DataHandler;

/**
 * Base of every screen: keeps the loaded data and ads across activity recreation and records
 * screen views and events.
 */
public class MiniAppsActivity extends FragmentActivity {

	private static final String TAG = "MiniApps";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Restored before super.onCreate, which recreates the fragments, so those fragments
		// already find the cached data.
		DataHandler.restoreState(savedInstanceState);
		AdsHandler.restoreState(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		DataHandler.saveState(outState);
		AdsHandler.saveState(outState);
	}

	public void trackView(String path) {
		Log.i(TAG, "view " + path);
	}

	public void trackEvent(String category, String action) {
		Log.i(TAG, "event " + category + " / " + action);
	}
}
