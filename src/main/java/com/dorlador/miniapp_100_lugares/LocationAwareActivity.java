/*
 * Subclasses call requestLocation() and do their loading in requestData(), which runs from
 * whichever client callback fires. The client is kept only until the first reading.
 */
package com.dorlador.miniapp_100_lugares;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;

/**
 * A screen that asks for the device's position and calls requestData() once it is known, or once
 * asking has failed, with userLocation then null.
 */
public abstract class LocationAwareActivity extends MiniAppsActivity implements
		GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {

	protected Location userLocation = null;
	private LocationClient locationClient;

	public void requestLocation() {
		// A new client on each call, with this activity as its connection and failure listener.
		locationClient = new LocationClient(this, this, this);
		locationClient.connect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// getLastLocation returns null when no fix is known, so requestData must handle null even
		// after a successful connection.
		userLocation = locationClient.getLastLocation();
		// Only one reading is wanted, so the client is released before requestData runs.
		locationClient.disconnect();
		requestData();
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// No position is available, so userLocation keeps its value, which is null unless an
		// earlier request set it.
		requestData();
	}

	protected abstract void requestData();
}
