/*
 * Stand-in for Google Play services (not on this machine): a client's connection callbacks.
 */
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {

	interface ConnectionCallbacks {

		void onConnected(Bundle connectionHint);

		void onDisconnected();
	}

	interface OnConnectionFailedListener {

		void onConnectionFailed(ConnectionResult result);
	}
}
