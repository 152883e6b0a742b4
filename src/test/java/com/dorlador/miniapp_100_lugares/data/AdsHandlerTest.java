/*
 * Covers AdsHandler's static sponsor and ads state. getSponsor and getAds return what is loaded,
 * or null while queueing the caller. loadSponsor and loadAds fetch from the fake backend, store
 * the result and notify the queued listeners. setUp resets the state with an empty Bundle, because
 * it is static and would otherwise carry over between tests. When the backend is down, queued
 * listeners are still told, and the stored values come back.
 */
package com.dorlador.miniapp_100_lugares.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.dorlador.miniapp_100_lugares.AppTestSupport;
import com.dorlador.miniapp_100_lugares.listeners.DataListener;
import com.dorlador.miniapp_100_lugares.utils.SettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsHandlerTest extends AppTestSupport {

	/**
	 * Counts how many times the shared listener below is notified.
	 */
	int calls;
	DataListener listener = new DataListener() {
		@Override
		public void onDataLoaded(boolean error, String errorDescription) {
			calls++;
		}
	};

	@Before
	public void setUp() throws Exception {
		AdsHandler.restoreState(new Bundle());
	}

	@Test
	public void sponsorLoadNotifiesWaitingListenerAndIsStored() {
		// Null before any load, and the call queues the listener.
		assertNull(AdsHandler.getSponsor(listener));

		AdsHandler.loadSponsor(app);

		assertEquals(1, calls);
		assertEquals("http://patrocinador.example", AdsHandler.getSponsor(listener).getUrl());
		// The logo link is kept in SettingsManager as well as in memory.
		assertEquals("/sponsor/logo.png", SettingsManager.getSponsorImageLink(app));

		// With the backend down a waiting listener is still told, and the stored sponsor stands in
		server.stop();
		AdsHandler.restoreState(new Bundle());
		// Queues the listener again so that the failing load has someone to notify.
		AdsHandler.getSponsor(listener);
		AdsHandler.loadSponsor(app);
		assertEquals(2, calls);
		assertEquals("http://patrocinador.example", AdsHandler.getSponsor(listener).getUrl());
	}

	@Test
	public void everyWaitingListenerIsNotifiedWhenEachAsksAgain() {
		// A one-element array so that the anonymous listener can change the count.
		final int[] notified = new int[1];
		DataListener asksAgain = new DataListener() {
			@Override
			public void onDataLoaded(boolean error, String errorDescription) {
				notified[0]++;
				// Re-queues itself during its own notification, yet it is told only once per load,
				// and the other queued listener is still reached.
				AdsHandler.getSponsor(this);
			}
		};
		AdsHandler.getSponsor(asksAgain);
		AdsHandler.getSponsor(listener);

		AdsHandler.loadSponsor(app);

		assertEquals(1, notified[0]);
		assertEquals(1, calls);
	}

	@Test
	public void adsLoadNotifiesWaitingListenerAndIsStored() {
		assertNull(AdsHandler.getAds(listener));

		AdsHandler.loadAds(app);

		assertEquals(1, calls);
		assertEquals("http://anunciante.example/bici", AdsHandler.getAds(listener).getUrl1());
		// a listener that asks after the load is taken off the queue
		AdsHandler.loadAds(app);
		// A load with nobody waiting notifies nobody.
		assertEquals(1, calls);

		server.stop();
		AdsHandler.restoreState(new Bundle());
		AdsHandler.getAds(listener);
		AdsHandler.loadAds(app);
		assertEquals(2, calls);
		// After the reset and the failed load, the stored ads are still returned.
		assertEquals("http://anunciante.example/hoteles", AdsHandler.getAds(listener).getUrl2());
	}
}
