/*
 * Stand-in for Google Maps (no map renderer here): the map's controls.
 */
package com.google.android.gms.maps;

public class UiSettings {

	private boolean zoomControlsEnabled = false;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public boolean isZoomControlsEnabled() {
		return zoomControlsEnabled;
	}
}
