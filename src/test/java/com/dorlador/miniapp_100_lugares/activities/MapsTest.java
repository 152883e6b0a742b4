/*
 * Covers the map screens once content is loaded: LocatorActivity with a marker per placed item,
 * its locate-me and back buttons, and ItemDetailMapActivity showing a single item. setUp loads
 * content before every test so markers exist. The map helper reads the GoogleMap from the
 * SupportMapFragment in R.id.map, so each test inspects markers, the info window and the camera
 * directly.
 */
package com.dorlador.miniapp_100_lugares.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dorlador.miniapp_100_lugares.AppTestSupport;
import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.model.Item;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class MapsTest extends AppTestSupport {


	@Before
	public void setUp() throws Exception {
		loadContent();
	}

	static GoogleMap map(FragmentActivity activity) {
		// Uses the fragment's getMap so the test can read markers and the camera right after the
		// activity is set up.
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	@Test
	public void mapTabShowsAMarkerPerPlacedItemAndTheBalloonOpensItsDetail() {
		LocatorActivity locator = Robolectric.buildActivity(LocatorActivity.class).setup().get();
		GoogleMap map = map(locator);

		// r5 has 0,0 and t2 has no position
		assertEquals(6, map.getMarkers().size());
		// Gives the initial camera move time to finish before its target is read; the check allows
		// 1e-4 of latitude either way.
		run(600);
		assertEquals(40.4179, map.getCameraPosition().target.latitude, 1e-4);

		// Index 5 is the sixth and last marker, which the next lines tie to "Templo de Debod" and
		// item c1, so this depends on the order in which markers are added.
		Marker debod = map.getMarkers().get(5);
		debod.showInfoWindow();
		assertEquals("Templo de Debod", ((TextView) map.getInfoWindow().findViewById(R.id.title)).getText().toString());
		// Tapping the open balloon starts ItemDetailActivity with the whole Item as a Serializable
		// extra under "item".
		map.getInfoWindow().performClick();
		Intent detail = shadowOf(locator).getNextStartedActivity();
		assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("c1", ((Item) detail.getSerializableExtra("item")).get_id());
	}

	@Test
	public void locateMeFitsItemsAndUserAndBackGoesHome() {
		placeDevice(40.3000, -3.7038);
		LocatorActivity locator = Robolectric.buildActivity(LocatorActivity.class).setup().get();

		// Fitting the user and the items centres the camera on the middle of their latitude span:
		// (40.3000 + 40.4240) / 2 = 40.3620.
		locator.findViewById(R.id.banner_location).performClick();
		// from the user's 40.3000 up to Debod's 40.4240
		assertEquals(40.3620, map(locator).getCameraPosition().target.latitude, 1e-4);

		// Back starts HomeActivity and also finishes the locator.
		locator.findViewById(R.id.banner_back).performClick();
		Intent home = shadowOf(locator).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(locator.isFinishing());
	}

	@Test
	public void itemMapShowsTheItemsMarkerWithItsBalloonOpen() {
		// The item t1 travels under the same "item" key that the locator's balloon uses.
		Intent i = new Intent(app, ItemDetailMapActivity.class).putExtra("item", ItemDetailTest.item("t1"));
		ItemDetailMapActivity itemMap = Robolectric.buildActivity(ItemDetailMapActivity.class, i).setup().get();
		GoogleMap map = map(itemMap);

		// A single marker whose balloon is already showing without a tap; the camera sits exactly
		// on the item's latitude (tolerance 1e-9) at zoom 16.
		assertEquals(1, map.getMarkers().size());
		assertEquals("Capas Seseña", ((TextView) map.getInfoWindow().findViewById(R.id.title)).getText().toString());
		assertEquals("Capas españolas a medida", ((TextView) map.getInfoWindow().findViewById(R.id.subtitle)).getText().toString());
		assertEquals(40.4172, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(16, map.getCameraPosition().zoom, 0);

		itemMap.findViewById(R.id.cancel).performClick();
		assertTrue(itemMap.isFinishing());
	}
}
