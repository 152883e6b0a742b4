/*
 * Checks FavoritesActivity against the content loaded before each test. The list holds exactly the
 * items marked as favorites, and a tap opens the detail screen in favorite mode, limited to those
 * items. Removing a favorite there shows in the list after a pause and resume. With no favorites
 * the list is empty and the loading view is gone.
 */
package com.dorlador.miniapp_100_lugares.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dorlador.miniapp_100_lugares.AppTestSupport;
import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.data.DataHandler;
import com.dorlador.miniapp_100_lugares.fragments.TabbarFragment;
import com.dorlador.miniapp_100_lugares.model.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;


@RunWith(RobolectricTestRunner.class)
public class FavoritesTest extends AppTestSupport {


	@Before
	public void setUp() throws Exception {
		loadContent();
	}

	@Test
	public void listsFavoritesOpensThemInFavoriteModeAndUpdatesAfterARemoval() {
		// Both items are marked through DataHandler before the activity exists, so its first load
		// sees them; the expected rows list c1's title first.
		DataHandler.changeFavorite(app, ItemDetailTest.item("c1"), true);
		DataHandler.changeFavorite(app, ItemDetailTest.item("r3"), true);
		ActivityController<FavoritesActivity> controller = Robolectric.buildActivity(FavoritesActivity.class).setup();
		FavoritesActivity favorites = controller.get();
		ListView list = favorites.findViewById(R.id.listview);

		assertEquals(Arrays.asList("Templo de Debod", "Mercado de San Miguel"), HomeTest.rows(list));
		assertEquals(TabbarFragment.FAVORITES, TabbarFragment.getCurrentTab());

		// Position 1 is the second row, item r3.
		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(favorites).getNextStartedActivity();
		assertEquals("r3", ((Item) open.getSerializableExtra("item")).get_id());
		assertTrue(open.getBooleanExtra("favorite_mode", false));

		ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, open).setup().get();
		// Only the two favorites are paged, with no ad page among them.
		assertEquals(2, detail.items.size());
		detail.findViewById(R.id.favorite).performClick();
		// Removal asks first; the positive button confirms it, and run(10) lets the change settle.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(10);

		// The pause and resume are what make the list show the removal here.
		controller.pause().resume();
		assertEquals(Arrays.asList("Templo de Debod"), HomeTest.rows(list));
	}

	@Test
	public void withNoFavoritesTheListIsEmptyWithoutASpinner() {
		FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();

		assertEquals(Collections.emptyList(), HomeTest.rows(favorites.findViewById(R.id.listview)));
		// No loading view is left showing, even though there was nothing to list.
		assertEquals(View.GONE, favorites.findViewById(R.id.loading).getVisibility());
	}
}
