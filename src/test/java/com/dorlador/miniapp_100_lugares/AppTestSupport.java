/*
 * Base class for the Robolectric tests. Before each test a BackendServer is started on a free
 * port, Constants.serverUrl is pointed at it and the image loader is rebuilt to fetch from it;
 * after the test the server is stopped. Tests then call loadContent to fill DataHandler and
 * AdsHandler. They drive the main looper with run, runUntil and nextStarted, which advance its
 * clock while real time passes, so that background threads can deliver their results.
 */
package com.dorlador.miniapp_100_lugares;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.dorlador.miniapp_100_lugares.data.AdsHandler;
import com.dorlador.miniapp_100_lugares.data.DataHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * What the app's tests share: the backend stand-in, started for each test, content synced from
 * it, images fetched from it in place of the content hosts, and the main looper run in step with
 * the background threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	protected BackendServer server;
	protected Application app;

	@Before
	public void startBackendForTest() throws IOException {
		// Started for every test, so each one gets a fresh server and port; app is the Robolectric
		// application of that test.
		server = startBackend();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	public static BackendServer startBackend() throws IOException {
		// Port 0 lets the system pick a free port; getUrl then reports the address that was
		// chosen.
		BackendServer server = new BackendServer(BackendServer.DATA, 0);
		// Set before any load, so the app's requests go to this server.
		Constants.serverUrl = server.getUrl();
		serveImagesFrom(server);
		return server;
	}

	/**
	 * Content, ads and sponsor loaded as the splash loads them, and the listeners of earlier
	 * screens dropped.
	 */
	public static void loadContent() {
		Context ctx = RuntimeEnvironment.getApplication();
		DataHandler.setDataListener(null);
		DataHandler.createOrUpdateData(ctx);
		AdsHandler.restoreState(new Bundle());
		AdsHandler.loadAds(ctx);
		AdsHandler.loadSponsor(ctx);
	}

	/**
	 * Every image request goes to the backend stand-in, as the phone's network would take it:
	 * the content host the code names becomes the stand-in's address, the path stays.
	 */
	static void serveImagesFrom(final BackendServer server) {
		Context ctx = RuntimeEnvironment.getApplication();
		// ImageLoader is a singleton that keeps its first configuration, so it is destroyed before
		// init; otherwise an earlier test's server would still be used.
		ImageLoader.getInstance().destroy();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(ctx).imageDownloader(new BaseImageDownloader(ctx) {
			@Override
			protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
				// The content host is replaced by the server's address and the raw path is kept.
				// For example, an image whose path is /images/r1.jpg is fetched from the server's
				// URL resolved against /images/r1.jpg. Any query string is dropped, since only the
				// path is used.
				return super.getStreamFromNetwork(URI.create(server.getUrl()).resolve(URI.create(imageUri).getRawPath()).toString(), extra);
			}
		}).build());
	}

	/** The device's last known position, with the app allowed to read it. */
	protected void placeDevice(double latitude, double longitude) {
		// The permission is granted first, because the app may refuse to read location without it.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		// Only GPS_PROVIDER is given a position; other providers keep none.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/** Runs the main looper, in 10 ms steps of its clock and of real time, for millis. */
	public static void run(long millis) {
		// Each step advances the looper clock by 10 ms and also sleeps 10 ms, which gives the
		// server and loader threads real time to post results. The loop tests t before each step,
		// so millis 25 runs three steps, 30 ms in all.
		for (long t = 0; t < millis; t += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			sleep(10);
		}
		// A final idle runs tasks that are already due, without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for at most 20 s. */
	public static void runUntil(BooleanSupplier condition) {
		// 2000 checks, each followed by run(10), give the 20 s. The condition is tested before the
		// first step, so a condition that already holds costs no time.
		for (int i = 0; i < 2000; i++) {
			if (condition.getAsBoolean())
				return;
			run(10);
		}
		throw new AssertionError("condition not reached");
	}

	/** The next activity that activity starts, waiting for it. */
	public static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		// The lambda stores each polled intent in the array, because a lambda may change an
		// element of an effectively final array but not a local variable. getNextStartedActivity
		// removes the intent it returns.
		runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller's thread can still see it.
			Thread.currentThread().interrupt();
		}
	}
}
