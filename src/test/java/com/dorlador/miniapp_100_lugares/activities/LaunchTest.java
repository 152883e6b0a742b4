/*
 * Launches SplashActivity the way the launcher does and checks where it leads. Each test first
 * edits the first "splash" row of the fake backend's data. It then launches and checks which
 * splash stages were counted in server.tracked, that HomeActivity is started next, and what the
 * background sync left in DataHandler and the database. Stopping the server shows that the splash
 * still reaches home and that the sync ends with its error flag set.
 */
package com.dorlador.miniapp_100_lugares.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorlador.miniapp_100_lugares.AppTestSupport;
import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.data.DataBaseHelper;
import com.dorlador.miniapp_100_lugares.data.DataHandler;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {

	/**
	 * Builds the activity from an ACTION_MAIN plus CATEGORY_LAUNCHER intent, so it sees a launcher
	 * start, and setup() takes it through create, start and resume before it is returned.
	 */
	SplashActivity launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
	}

	@Test
	public void splashRowPlaysThenHomeWithSyncedDataAndRegistration() {
		placeDevice(40.4168, -3.7038);

		SplashActivity splash = launch();
		Intent home = nextStarted(splash);

		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals(Integer.valueOf(1), server.tracked.get("Splash2"));
		assertEquals(Integer.valueOf(1), server.tracked.get("Splash3"));
		// Polls until the sync has ended, which setDataListener(null) reports by returning true
		// (ContentSyncTest expects true after a finished sync), and until exactly one registration
		// has arrived.
		runUntil(() -> DataHandler.setDataListener(null) && server.registrations.size() == 1);
		assertFalse(DataHandler.isError());
		// Eight rows is the full item set the fake backend serves, the same count ContentSyncTest
		// checks.
		assertEquals(8, new DataBaseHelper(app).GetAllItems().size());
		assertEquals("40.4168,-3.7038", server.registrations.values().iterator().next());
	}

	/**
	 * Returns the live object inside server.data, not a copy, so addProperty on it changes what
	 * the next launch is served.
	 */
	JsonObject splashRow() {
		return server.data.getAsJsonArray("splash").get(0).getAsJsonObject();
	}

	@Test
	public void anEmptySecondImageIsSkipped() {
		// An empty string is enough to drop a stage: Splash2 then has no count at all (null),
		// while Splash3 is still counted once.
		splashRow().addProperty("secondHiResImage", "");

		SplashActivity splash = launch();

		assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		assertEquals(null, server.tracked.get("Splash2"));
		assertEquals(Integer.valueOf(1), server.tracked.get("Splash3"));
	}

	@Test
	public void aVideoOrAPagePlaysUntilSkipped() {
		// With the third image empty and a video set, the third stage becomes a video that stays
		// up until the skip label is tapped.
		splashRow().addProperty("thirdHiResImage", "");
		splashRow().addProperty("thirdVideo", "/splash/intro.mp4");
		SplashActivity splash = launch();
		runUntil(() -> splash.findViewById(R.id.video).getVisibility() == View.VISIBLE);
		TextView skip = splash.findViewById(R.id.skip);
		assertEquals(app.getString(R.string.skip_intro), skip.getText().toString());
		skip.performClick();
		assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

		// Both launches edit the same row, so the video is emptied first to leave only the URL set
		// for the page stage.
		splashRow().addProperty("thirdVideo", "");
		splashRow().addProperty("thirdUrl", "http://promocion.example");
		SplashActivity page = launch();
		runUntil(() -> page.findViewById(R.id.web).getVisibility() == View.VISIBLE);
		assertEquals("http://promocion.example", shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
		page.findViewById(R.id.skip).performClick();
		assertEquals(HomeActivity.class.getName(), nextStarted(page).getComponent().getClassName());
	}

	@Test
	public void backendDownStillReachesHome() {
		// Stopped before launch, so both the splash data and the sync fail, yet the activity still
		// moves on to home.
		server.stop();

		SplashActivity splash = launch();
		Intent home = nextStarted(splash);

		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		runUntil(() -> DataHandler.setDataListener(null));
		assertTrue(DataHandler.isError());
	}
}
