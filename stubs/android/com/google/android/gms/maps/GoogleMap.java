/*
 * Stand-in for Google Maps (no map renderer here): a plain view that keeps its markers, one pin
 * image each, and its camera. A marker's balloon is the adapter's view, put on the map; a click
 * on it goes to the info-window click listener.
 */
package com.google.android.gms.maps;

import android.location.Location;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap implements Marker.InfoWindowHost {

	public interface InfoWindowAdapter {

		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {

		void onInfoWindowClick(Marker marker);
	}

	private final FrameLayout view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private InfoWindowAdapter infoWindowAdapter;
	private OnInfoWindowClickListener infoWindowClickListener;
	private View infoWindow;
	private boolean myLocationEnabled = false;
	private CameraPosition camera = new CameraPosition(null, 0);
	private int nextId = 0;

	GoogleMap(FrameLayout view) {
		this.view = view;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	/**
	 * The device's last known location while my-location is on, else null.
	 */
	public Location getMyLocation() {
		return myLocationEnabled ? LocationClient.lastKnownLocation(view.getContext()) : null;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker("m" + nextId++, options, this);
		markers.add(marker);
		ImageView pin = new ImageView(view.getContext());
		pin.setImageResource(marker.getIconResource());
		pin.setTag(marker);
		view.addView(pin);
		return marker;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public void clear() {
		markers.clear();
		view.removeAllViews();
		infoWindow = null;
	}

	@Override
	public void showInfoWindow(final Marker marker) {
		if (infoWindow != null)
			view.removeView(infoWindow);
		// Only getInfoWindow is asked, and on null nothing shows. The library instead then tries
		// getInfoContents and, failing that, a default window.
		View balloon = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
		if (balloon == null)
			return;
		balloon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infoWindowClickListener != null)
					infoWindowClickListener.onInfoWindowClick(marker);
			}
		});
		infoWindow = balloon;
		view.addView(balloon);
	}

	public View getInfoWindow() {
		return infoWindow;
	}

	public void animateCamera(CameraUpdate update) {
		// Takes effect at once, unlike the library, where the camera moves over the animation.
		camera = new CameraPosition(update.target, update.zoom);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}
}
