/*
 * Drives TabbarFragment inside HomeActivity. setUp syncs content and resets AdsHandler, so the
 * sponsor is missing until a test loads it. The tests show that a sponsor tap does nothing before
 * loading and opens the sponsor page in WebActivity after it. The favorites, map and home tabs
 * start their screens, and the current tab is held statically.
 */
package com.dorlador.miniapp_100_lugares.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.dorlador.miniapp_100_lugares.AppTestSupport;
import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.activities.FavoritesActivity;
import com.dorlador.miniapp_100_lugares.activities.HomeActivity;
import com.dorlador.miniapp_100_lugares.activities.LocatorActivity;
import com.dorlador.miniapp_100_lugares.activities.WebActivity;
import com.dorlador.miniapp_100_lugares.data.AdsHandler;
import com.dorlador.miniapp_100_lugares.data.DataHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabbarTest extends AppTestSupport {

	@Before
	public void setUp() throws Exception {
		DataHandler.createOrUpdateData(app);
		AdsHandler.restoreState(new Bundle());
	}

	@Test
	public void sponsorShowsOnceLoadedAndOpensItsPage() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ImageView sponsor = home.findViewById(R.id.menu_sponsor);
		sponsor.performClick();
		// Before the sponsor is loaded, tapping its image starts nothing.
		assertNull("no sponsor yet", shadowOf(home).getNextStartedActivity());

		AdsHandler.loadSponsor(app);
		// Waits for both the image to be set and the "Sponsor" count to be recorded.
		runUntil(() -> sponsor.getDrawable() != null && server.tracked.containsKey("Sponsor"));

		sponsor.performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://patrocinador.example", web.getStringExtra("url"));
	}

	@Test
	public void favoritosAndMapaOpenTheirScreens() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

		home.findViewById(R.id.menu_favorites).performClick();
		assertEquals(FavoritesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// The current tab is static state, and it reads FAVORITES after the tap.
		assertEquals(TabbarFragment.FAVORITES, TabbarFragment.getCurrentTab());

		// menu_third is the map tab and opens LocatorActivity.
		home.findViewById(R.id.menu_third).performClick();
		assertEquals(LocatorActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// The home tab starts HomeActivity even when Home is already showing.
		home.findViewById(R.id.menu_home).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
