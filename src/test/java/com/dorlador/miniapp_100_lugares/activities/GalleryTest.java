/*
 * Checks GalleryActivity opened on item r1. Its pager mixes the item's images with an ad page and
 * shows close only on the last page. A tap on a page toggles the banner and the page's title and
 * share area. The favorite button stores r1 and, after a confirmed dialog, removes it, and sharing
 * builds a send intent. All of this keeps working after the activity is recreated. setUp builds
 * the activity visible and runs the looper 100 ms so the pager lays out its pages before page()
 * searches them.
 */
package com.dorlador.miniapp_100_lugares.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorlador.miniapp_100_lugares.AppTestSupport;
import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.data.DataBaseHelper;
import com.dorlador.miniapp_100_lugares.model.Ad;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends AppTestSupport {

	ActivityController<GalleryActivity> controller;
	GalleryActivity gallery;

	@Before
	public void setUp() throws Exception {
		loadContent();
		Intent i = new Intent(app, GalleryActivity.class).putExtra("item", ItemDetailTest.item("r1"));
		// visible() attaches the window, so the touches dispatched by tap reach the views.
		controller = Robolectric.buildActivity(GalleryActivity.class, i).setup().visible();
		gallery = controller.get();
		run(100);
	}

	/** The pager's page that shows the given description. */
	View page(String description) {
		ViewPager pager = gallery.findViewById(R.id.pager);
		// Only pages the pager has already created are children, so a description far from the
		// current page is not found and the method returns null.
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView text = pager.getChildAt(i).findViewById(R.id.description_grid);
			if (text != null && text.getText().toString().equals(description))
				return pager.getChildAt(i);
		}
		return null;
	}

	void tap(View v) {
		// The tap uses the current uptime, and run(1000) leaves a second of looper and real time
		// before any state is checked.
		ItemDetailTest.tap(v, SystemClock.uptimeMillis());
		run(1000);
	}

	@Test
	public void showsTheItemsImagesWithAdPagesAndCloseOnTheLastPage() {
		ViewPager pager = gallery.findViewById(R.id.pager);
		// Five pages, and index 3 is an ad, so four of them are images.
		assertEquals(5, pager.getAdapter().getCount());
		assertTrue(gallery.items.get(3) instanceof Ad);
		// close stays invisible until the last page, index 4.
		assertEquals(View.INVISIBLE, gallery.findViewById(R.id.close).getVisibility());

		pager.setCurrentItem(4);
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.close).getVisibility());
		gallery.findViewById(R.id.close).performClick();
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void aTapShowsAndHidesBannerAndActions() {
		View page = page("Casa Lucio, foto 1");
		// On a freshly opened gallery the banner starts hidden and the share area gone.
		assertTrue(gallery.banner.isHidden());
		assertEquals(View.GONE, page.findViewById(R.id.share_area).getVisibility());

		tap(page);
		assertFalse(gallery.banner.isHidden());
		assertEquals(View.VISIBLE, page.findViewById(R.id.share_area).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.title_grid_layout).getVisibility());

		tap(page);
		assertTrue(gallery.banner.isHidden());
		assertEquals(View.GONE, page.findViewById(R.id.share_area).getVisibility());
	}

	@Test
	public void favoriteToggleAndShare() {
		View page = page("Casa Lucio, foto 1");
		DataBaseHelper db = new DataBaseHelper(app);

		page.findViewById(R.id.favorite).performClick();
		assertTrue(db.getItem("r1").isFavorite());
		page.findViewById(R.id.favorite).performClick();
		// Adding a favorite takes one click; removing it needs the dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(10);
		assertFalse(db.getItem("r1").isFavorite());

		page.findViewById(R.id.share_others).performClick();
		// chosen unwraps the chooser, so the share intent itself is checked.
		Intent share = ItemDetailTest.chosen(shadowOf(gallery).getNextStartedActivity());
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Los 100 lugares secretos de Vanity Fair: Casa Lucio."));
	}

	@Test
	public void pagesRestoredAfterRecreationStillTakeTapsAndFavorite() {
		// recreate rebuilds the activity from its saved state; its pages are new views, so they
		// are looked up again after run(100).
		gallery = controller.recreate().get();
		run(100);
		View page = page("Casa Lucio, foto 1");

		tap(page);
		assertFalse(gallery.banner.isHidden());
		page.findViewById(R.id.favorite).performClick();
		assertTrue(new DataBaseHelper(app).getItem("r1").isFavorite());
	}

	@Test
	public void bannerCancelCloses() {
		tap(page("Casa Lucio, foto 1"));
		// banner_cancel is reachable once the tap has shown the banner, and clicking it finishes
		// the gallery.
		gallery.findViewById(R.id.banner_cancel).performClick();
		assertTrue(gallery.isFinishing());
	}
}
