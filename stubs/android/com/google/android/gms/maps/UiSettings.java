/*
 * Stand-in for Google Maps (no map renderer here): the map's controls.
 */
package com.google.android.gms.maps;

public class UiSettings {

	/**
	 * Does nothing, where the library shows or hides the map's zoom buttons.
	 */
	public void setZoomControlsEnabled(boolean enabled) {
	}
}
