/*
 * Checks HomeActivity against the loaded content. It covers the category buttons, the first
 * category's rows with an ad row among them, and switching categories by button and by the right
 * arrow, which stops at the last category. It also checks what a tap on an item or an ad row
 * starts, how banner and interstitial take turns on returns, how failed ad loads are handled, and
 * how state survives a lost process. Finally it checks the rate reminder's three answers. rows()
 * is shared with the favorites test and marks ad rows.
 */
package com.dorlador.miniapp_100_lugares.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlador.miniapp_100_lugares.AppTestSupport;
import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.data.AdsHandler;
import com.dorlador.miniapp_100_lugares.data.DataHandler;
import com.dorlador.miniapp_100_lugares.model.Item;
import com.dorlador.miniapp_100_lugares.utils.SettingsManager;
import com.google.android.gms.ads.AdRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {


	@Before
	public void setUp() throws Exception {
		loadContent();
	}

	HomeActivity openHome() {
		// setup runs create, start and resume; run(50) lets posted work finish before the views
		// are read.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		run(50);
		return home;
	}

	static List<String> categories(HomeActivity home) {
		LinearLayout buttons = home.findViewById(R.id.content_categories);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < buttons.getChildCount(); i++)
			names.add(((TextView) buttons.getChildAt(i)).getText().toString());
		return names;
	}

	/** Each row's title, with "ad:" before an ad row's text. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.text_title);
			// An ad row's adapter item is null and its title view holds the ad's text, so the row
			// reads "ad:" followed by that text.
			rows.add((list.getAdapter().getItem(i) == null ? "ad:" : "") + title.getText());
		}
		return rows;
	}

	@Test
	public void showsCategoriesAndTheSelectedCategorysItemsWithAdRows() {
		HomeActivity home = openHome();
		ListView list = home.findViewById(R.id.listview);

		assertEquals(Arrays.asList("Restaurantes", "Tiendas", "Rincones"), categories(home));
		assertEquals(Arrays.asList("Casa Lucio", "Sobrino de Botín", "Mercado de San Miguel", "ad:Descubre Madrid en bici",
				"Chocolatería San Ginés", "Lhardy"), rows(list));

		((LinearLayout) home.findViewById(R.id.content_categories)).getChildAt(1).performClick();
		assertEquals(Arrays.asList("Capas Seseña", "Guitarrería Ramírez"), rows(list));
		home.findViewById(R.id.horiz_menu_right).performClick();
		assertEquals(Arrays.asList("Templo de Debod"), rows(list));
		// A second press on the last category leaves the list as it was: the arrow does not wrap
		// around.
		home.findViewById(R.id.horiz_menu_right).performClick();
		assertEquals(Arrays.asList("Templo de Debod"), rows(list));
	}

	@Test
	public void tappingAnItemOpensItsDetailAndAnAdRowItsPage() {
		HomeActivity home = openHome();
		ListView list = home.findViewById(R.id.listview);

		// Position 1 is item r2; when not opened from favorites, favorite_mode is false.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("r2", ((Item) detail.getSerializableExtra("item")).get_id());
		assertFalse(detail.getBooleanExtra("favorite_mode", true));

		// Position 3 is the ad row; its link goes to WebActivity as the url extra.
		list.performItemClick(null, 3, 3);
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://anunciante.example/bici", web.getStringExtra("url"));
	}

	@Test
	public void bannerAndInterstitialAlternateOnReturns() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		// The container's first child is the ad view whose visibility is checked, and each pause
		// and resume counts as one return to Home.
		FrameLayout ads = controller.get().findViewById(R.id.adsLayout);
		run(50);

		// first return: the interstitial, whose closing brings Home back without counting
		controller.pause().resume();
		run(50);
		controller.pause().resume();
		assertEquals(View.GONE, ads.getChildAt(0).getVisibility());

		// second return: the banner
		controller.pause().resume();
		assertEquals(View.VISIBLE, ads.getChildAt(0).getVisibility());
	}

	@Test
	public void failedAdsShowNothingAndAreAskedAgainOnTheNextTurn() {
		// failLoads makes every ad load fail. It is a static flag, so finally clears it for the
		// tests that follow.
		AdRequest.failLoads = true;
		try {
			ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
			FrameLayout ads = controller.get().findViewById(R.id.adsLayout);
			run(50);
			controller.pause().resume();
			run(50);
			View failed = ads.getChildAt(0);
			assertEquals(View.GONE, failed.getVisibility());

			AdRequest.failLoads = false;
			controller.pause().resume();
			run(50);
			// A new view replaces the failed one, so the ad is requested again rather than the
			// failed view being reused.
			assertTrue(ads.getChildAt(0) != failed);
			assertEquals("the waiting turn shows the banner once it loads", View.VISIBLE, ads.getChildAt(0).getVisibility());
		} finally {
			AdRequest.failLoads = false;
		}
	}

	@Test
	public void loadedDataAndAdsSurviveRecreation() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		Bundle saved = new Bundle();
		// State is saved before the static handlers are wiped.
		controller.saveInstanceState(saved);
		// the process is gone, its state with it
		DataHandler.restoreState(new Bundle());
		AdsHandler.restoreState(new Bundle());

		// Built from the saved bundle alone, Home still finds three categories and six rows, five
		// items plus one ad, so data and ads come back from the saved state.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup(saved).get();

		assertEquals(Arrays.asList("Restaurantes", "Tiendas", "Rincones"), categories(home));
		assertEquals(6, ((ListView) home.findViewById(R.id.listview)).getAdapter().getCount());
	}

	AlertDialog reminderOnOpen() {
		// Sets the last reminder REMINDER_DAYS + 1 days back, in milliseconds, so the reminder is
		// due on the next open. If REMINDER_DAYS were 7, that would be 8 × 86,400,000 ms. The 24L
		// makes the product long, so large day counts cannot overflow an int.
		SettingsManager.setLastReminder(app, new Date().getTime() - (SettingsManager.REMINDER_DAYS + 1) * 24L * 3600 * 1000);
		openHome();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void rateReminderAnswers() {
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		openHome();
		// On the first open no reminder is due.
		assertNull("not due on first use", ShadowAlertDialog.getLatestAlertDialog());

		// Item 1, later, restarts the count, so the reminder is not due right afterwards.
		shadowOf(reminderOnOpen()).clickOnItem(1);
		assertFalse("later restarts the clock", SettingsManager.hasToShowReminder(app));

		// Item 0 opens the store listing for the app's own package.
		shadowOf(reminderOnOpen()).clickOnItem(0);
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().endsWith("id=com.dorlador.miniapp_100_lugares"));
		// A last-reminder time of 1 ms would make the reminder due, yet hasToShowReminder stays
		// false, so rating turns the reminder off for good.
		SettingsManager.setLastReminder(app, 1);
		assertFalse("rated: never again", SettingsManager.hasToShowReminder(app));
	}

	@Test
	public void rateReminderNever() {
		openHome();
		// Item 2, never, likewise keeps the reminder off even with an old last date.
		shadowOf(reminderOnOpen()).clickOnItem(2);
		SettingsManager.setLastReminder(app, 1);
		assertFalse(SettingsManager.hasToShowReminder(app));
	}
}
