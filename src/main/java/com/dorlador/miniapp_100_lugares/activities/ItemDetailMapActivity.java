/*
 * Shows one Item, received as the serializable "item" extra, on a map. onCreate prepares the map
 * and calls drawMarker, which places a single pin and opens its info window. getInfoWindow
 * supplies the balloon view for that window, and the cancel button closes the activity.
 */
package com.dorlador.miniapp_100_lugares.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorlador.miniapp_100_lugares.MiniAppsActivity;
import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.model.Item;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class ItemDetailMapActivity extends MiniAppsActivity implements View.OnClickListener,GoogleMap.InfoWindowAdapter {
	
	GoogleMap mMap;

	Button cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_map);
		
		Item item = (Item)getIntent().getSerializableExtra("item");
		
		cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);

		try {
			// When getMap gives null, no marker is drawn; any exception during setup, such as from
			// enabling the location layer, is printed and the screen stays open without a pin.
			mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			if (mMap != null) {
				mMap.setMyLocationEnabled(true);
				mMap.setInfoWindowAdapter(this);
				mMap.getUiSettings().setZoomControlsEnabled(true);
				drawMarker(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void drawMarker(Item item) {
		if (mMap != null) {
			mMap.clear();
			try {
				// Null or zero latitude or longitude counts as no position, so such an item gets
				// no marker and the camera does not move.
				if (item.getPoiLat()!=null && item.getPoiLat()!=0 && item.getPoiLong()!=null && item.getPoiLong()!=0) {
					// The anchor (0.5, 1.0) puts the bottom centre of the pin image on the
					// coordinate.
					Marker m = mMap.addMarker((new MarkerOptions()).position(new LatLng(item.getPoiLat(), item.getPoiLong())).title(item.getPoiTitle())
							.snippet(item.getPoiSubTitle()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_map)).anchor(0.5f, 1.0f));
					m.showInfoWindow();
					
					mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(item.getPoiLat(), item.getPoiLong()), 16));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == cancel) {
			finish();
		}
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Because this returns a view, the map uses it as the whole info window and
		// getInfoContents is not consulted; the balloon shows the marker's title and snippet in
		// the Roboto asset font.
		View v = getLayoutInflater().inflate(R.layout.view_balloon, null);
		Typeface hreg = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		
		TextView title = (TextView) v.findViewById(R.id.title);
		title.setTypeface(hreg);
		title.setText(marker.getTitle());

		TextView subtitle = (TextView) v.findViewById(R.id.subtitle);
		subtitle.setTypeface(hreg);
		subtitle.setText(marker.getSnippet());

		return v;
	}
	
}
