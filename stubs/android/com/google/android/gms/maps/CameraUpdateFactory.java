/*
 * Stand-in for Google Maps (no map renderer here): makes camera moves. A box is shown from its
 * centre, at the largest zoom whose tiles span its larger side.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {

	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return new CameraUpdate(target, zoom);
	}

	/**
	 * Ignores padding, which the library keeps free around the box, in pixels.
	 */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
				bounds.northeast.longitude - bounds.southwest.longitude);
		float zoom = span <= 0 ? 21 : (float) Math.min(21, Math.floor(Math.log(360 / span) / Math.log(2)));
		return new CameraUpdate(bounds.getCenter(), zoom);
	}
}
