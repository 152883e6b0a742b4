/*
 * Stand-in for Google Maps (no map renderer here): a marker's icon, a drawable resource.
 */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
