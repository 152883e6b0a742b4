/*
 * Exercises WebActivity without the fake backend, building the intent from the Robolectric
 * application with "url" and "appOpen". The ShadowWebView records the loaded URL and the back and
 * reload calls, and stands in for page-load callbacks. The tests check those buttons and the
 * forward button, then show that cancel only finishes when appOpen is true and starts HomeActivity
 * when it is false. The last test checks which links are handed to other apps.
 */
package com.dorlador.miniapp_100_lugares.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dorlador.miniapp_100_lugares.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

	WebActivity open(String url, boolean appOpen) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url).putExtra("appOpen", appOpen);
		return Robolectric.buildActivity(WebActivity.class, i).setup().get();
	}

	@Test
	public void loadsTheUrlAndItsButtonsWork() {
		WebActivity browser = open("www.example.org", true);
		WebView web = browser.findViewById(R.id.web);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("http://www.example.org", shadow.getLastLoadedUrl());

		// The activity updates its buttons from page-load callbacks, so canGoBack is set first and
		// the callbacks are fired; only then is back enabled.
		shadow.setCanGoBack(true);
		shadow.performSuccessfulPageLoadClientCallbacks();
		assertTrue(browser.findViewById(R.id.web_back).isEnabled());
		browser.findViewById(R.id.web_back).performClick();
		assertEquals(1, shadow.getGoBackInvocations());

		// The shadow was never told it can go forward, and the forward button reads disabled after
		// the tap.
		browser.findViewById(R.id.web_foward).performClick();
		assertFalse(browser.findViewById(R.id.web_foward).isEnabled());

		browser.findViewById(R.id.refresh).performClick();
		assertEquals(1, shadow.getReloadInvocations());

		// With appOpen true, cancel finishes without starting home.
		browser.findViewById(R.id.cancel).performClick();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void cancelGoesHomeWhenTheAppWasNotOpen() {
		WebActivity browser = open("http://fiestas.example", false);

		browser.findViewById(R.id.cancel).performClick();

		assertEquals(HomeActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void nonHttpLinksGoToAnotherApp() {
		WebActivity browser = open("http://fiestas.example", true);
		WebView web = browser.findViewById(R.id.web);

		// A tel: link is taken over (true) and sent out through a chooser that wraps an intent
		// carrying the link as its data.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:913653252"));
		Intent chooser = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("tel:913653252", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

		// http links return false, so the WebView loads them itself.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://fiestas.example/programa"));
	}
}
