/*
 * Shows every Item from DataHandler that has coordinates as a pin on one map, and links each pin
 * back to its item. drawMarkers runs from onCreate once the map exists; it rebuilds the pins and
 * fills itemsMap, keyed by marker id. onInfoWindowClick, getInfoWindow and onBannerLocation all
 * read that map. The banner's location button fits the camera to the pins plus the user's
 * position, and back returns to HomeActivity.
 */
package com.dorlador.miniapp_100_lugares.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.dorlador.miniapp_100_lugares.MiniAppsActivity;
import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.data.DataHandler;
import com.dorlador.miniapp_100_lugares.fragments.BannerFragment;
import com.dorlador.miniapp_100_lugares.fragments.TabbarFragment;
import com.dorlador.miniapp_100_lugares.listeners.BannerListener;
import com.dorlador.miniapp_100_lugares.model.Item;
import com.dorlador.miniapp_100_lugares.utils.TemplateManager;
import com.dorlador.miniapp_100_lugares.utils.Utils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LocatorActivity extends MiniAppsActivity implements BannerListener,GoogleMap.OnInfoWindowClickListener,GoogleMap.InfoWindowAdapter {

	GoogleMap mMap;	
	
	Location myLocation = null;
	/**
	 * Maps a marker id to the item that marker shows; it is cleared and refilled together with the
	 * map's markers so the ids stay current.
	 */
	HashMap<String,Item> itemsMap = new HashMap<String,Item>();

	String sectionName = "LOCATOR";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locator);

		// Replaces the initial value before onStart runs, so page views are tracked as
		// "/Mapa/home" and events are filed under "Mapa".
		sectionName  = "Mapa";

		findViewById(R.id.main).setBackgroundColor(TemplateManager.getBgColor());

		BannerFragment banner = (BannerFragment) getSupportFragmentManager().findFragmentById(R.id.banner);
		banner.setBackVisibility(View.VISIBLE);
		banner.setBannerListener(this);

		TabbarFragment tabbar = (TabbarFragment)getSupportFragmentManager().findFragmentById(R.id.tabbar);
		tabbar.setSelectedItem(TabbarFragment.THIRD);

		try {
			mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			if (mMap != null) {
				mMap.setMyLocationEnabled(true);
				mMap.setOnInfoWindowClickListener(this);
				mMap.setInfoWindowAdapter(this);
				mMap.getUiSettings().setZoomControlsEnabled(true);
				drawMarkers();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		trackView("/"+sectionName+"/home");
	}
	
	@Override
	public void onBannerBack() {
		onBackPressed();
	}

	@Override
	public void onBannerCancel() {
		
	}

	@Override
	public void onBannerLocation() {
		if (mMap != null) {
			trackEvent(sectionName, "boton geolocalizame");
			// The bounds grow to cover the user's location, when the map knows it, and every drawn
			// item; with neither, build throws and the catch below leaves the camera where it is.
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			if (mMap.isMyLocationEnabled()) {
				Location me = mMap.getMyLocation();
	            if (me != null) {
	            	builder.include(new LatLng(me.getLatitude(),me.getLongitude()));
	            }
			}
			Iterator<Item> items = itemsMap.values().iterator();
			while (items.hasNext()) {
				Item it = items.next();
				builder.include(new LatLng(it.getPoiLat(),it.getPoiLong()));
			}
			try {
				LatLngBounds bounds = builder.build();
				// The padding of 60, converted by Utils.getPxSize, keeps pins at the edge off the
				// map border.
				CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, Utils.getPxSize(LocatorActivity.this, 60));
				mMap.animateCamera(cu);
	        
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onBackPressed() {	
		Intent i = new Intent(this, HomeActivity.class);
		// CLEAR_TOP with SINGLE_TOP brings an existing HomeActivity forward and removes the
		// activities above it rather than stacking a new one; finish then closes this screen.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
		finish();
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// The marker id leads back to the item through itemsMap, and that item is passed to
		// ItemDetailActivity as the "item" extra.
		Item item = itemsMap.get(marker.getId());
		trackEvent("/"+sectionName+"/ver ficha/"+item.getCategory(), item.getTitle());
		Intent i = new Intent(this, ItemDetailActivity.class);
		i.putExtra("item", item);
		startActivity(i);
	}

	public void drawMarkers() {
		if (mMap != null) {
			
			mMap.clear();
			itemsMap.clear();

			List<Item> items = DataHandler.getItems();
			
			if (items != null && items.size() > 0) {
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (Item place : items) {
					try {
						// Same rule as on the detail map: null or zero coordinates mean no pin, so
						// such items stay out of itemsMap and out of the bounds.
						if (place.getPoiLat()!=null && place.getPoiLat()!=0 && place.getPoiLong()!=null && place.getPoiLong()!=0) {
							Marker m = mMap.addMarker((new MarkerOptions()).position(new LatLng(place.getPoiLat(), place.getPoiLong())).title(place.getPoiTitle())
									.snippet(place.getPoiSubTitle()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_map)).anchor(0.5f, 1.0f));
							builder.include(m.getPosition());
							itemsMap.put(m.getId(), place);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				try {
					LatLngBounds bounds = builder.build();
					final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, Utils.getPxSize(LocatorActivity.this, 60));
					// The camera move waits 500 ms because a bounds update with padding fails
					// while the map view has no size yet, as can happen right after onCreate.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							try {
								mMap.animateCamera(cu);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 500);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Runs each time a pin's window is drawn, so the pin event is tracked on every display;
		// the returned view replaces the whole default window, which leaves getInfoContents
		// unused.
		Item item = itemsMap.get(marker.getId());
		trackEvent("/"+sectionName+"/pin/"+item.getCategory(), item.getTitle());
		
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
