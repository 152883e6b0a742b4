package com.dorlador.miniapp_100_lugares.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.dorlador.miniapp_100_lugares.Constants;
import com.dorlador.miniapp_100_lugares.listeners.DataListener;
import com.dorlador.miniapp_100_lugares.utils.SettingsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AdsHandlerTest {

	BackendServer server;
	Context ctx;
	int calls;
	DataListener listener = new DataListener() {
		@Override
		public void onDataLoaded(boolean error, String errorDescription) {
			calls++;
		}
	};

	@Before
	public void setUp() throws Exception {
		server = new BackendServer(BackendServer.DATA, 0);
		Constants.serverUrl = server.getUrl();
		ctx = RuntimeEnvironment.getApplication();
		AdsHandler.restoreState(new Bundle());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void sponsorLoadNotifiesWaitingListenerAndIsStored() {
		assertNull(AdsHandler.getSponsor(listener));

		AdsHandler.loadSponsor(ctx);

		assertEquals(1, calls);
		assertEquals("http://patrocinador.example", AdsHandler.getSponsor(listener).getUrl());
		assertEquals("/sponsor/logo.png", SettingsManager.getSponsorImageLink(ctx));

		// With the backend down the stored sponsor stands in
		server.stop();
		AdsHandler.restoreState(new Bundle());
		AdsHandler.loadSponsor(ctx);
		assertEquals(1, calls);
		assertEquals("http://patrocinador.example", AdsHandler.getSponsor(listener).getUrl());
	}

	@Test
	public void everyWaitingListenerIsNotifiedWhenEachAsksAgain() {
		final int[] notified = new int[1];
		DataListener asksAgain = new DataListener() {
			@Override
			public void onDataLoaded(boolean error, String errorDescription) {
				notified[0]++;
				AdsHandler.getSponsor(this);
			}
		};
		AdsHandler.getSponsor(asksAgain);
		AdsHandler.getSponsor(listener);

		AdsHandler.loadSponsor(ctx);

		assertEquals(1, notified[0]);
		assertEquals(1, calls);
	}

	@Test
	public void adsLoadNotifiesWaitingListenerAndIsStored() {
		assertNull(AdsHandler.getAds(listener));

		AdsHandler.loadAds(ctx);

		assertEquals(1, calls);
		assertEquals("http://anunciante.example/bici", AdsHandler.getAds(listener).getUrl1());
		// a listener that asks after the load is taken off the queue
		AdsHandler.loadAds(ctx);
		assertEquals(1, calls);

		server.stop();
		AdsHandler.restoreState(new Bundle());
		AdsHandler.loadAds(ctx);
		assertEquals("http://anunciante.example/hoteles", AdsHandler.getAds(listener).getUrl2());
	}
}
