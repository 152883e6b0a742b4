/*
 * Stand-in for Google Maps (no map renderer here): a marker on the map. showInfoWindow() asks the
 * map to show its balloon.
 */
package com.google.android.gms.maps.model;

public class Marker {

	/** Shows a marker's balloon; the map that holds the marker. */
	public interface InfoWindowHost {

		void showInfoWindow(Marker marker);
	}

	private final String id;
	private final MarkerOptions options;
	private final InfoWindowHost host;

	public Marker(String id, MarkerOptions options, InfoWindowHost host) {
		this.id = id;
		this.options = options;
		this.host = host;
	}

	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}

	public int getIconResource() {
		return options.icon == null ? 0 : options.icon.resourceId;
	}

	public void showInfoWindow() {
		host.showInfoWindow(this);
	}
}
