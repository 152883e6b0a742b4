/*
 * Checks ItemDetailActivity. It opens on the tapped item within its category, with ad pages mixed
 * in; its bars collapse after a delay and return on a tap; and a double tap opens the gallery.
 * Favorites are added, and removed only after confirmation, and each share button starts its own
 * intent. A page's links reach the browser, dialer, map and gallery, missing data hides those
 * links, and notification mode shows one item and goes back home. The helpers item, tap and chosen
 * are also used by the favorites and gallery tests.
 */
package com.dorlador.miniapp_100_lugares.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlador.miniapp_100_lugares.AppTestSupport;
import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.data.DataBaseHelper;
import com.dorlador.miniapp_100_lugares.data.DataHandler;
import com.dorlador.miniapp_100_lugares.model.Ad;
import com.dorlador.miniapp_100_lugares.model.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.net.URI;

import javax.imageio.ImageIO;


@RunWith(RobolectricTestRunner.class)
public class ItemDetailTest extends AppTestSupport {


	@Before
	public void setUp() throws Exception {
		// Registers these packages with the package manager as installed, so presence checks find
		// them. The loop variable hides the app field, hence this.app.
		for (String app : new String[] { "com.twitter.android", "com.instagram.android", "com.pinterest" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = app;
			shadowOf(this.app.getPackageManager()).installPackage(info);
		}
		// Content is loaded last; item() needs it to find items by id.
		loadContent();
	}

	static Item item(String id) {
		// Looks the id up in DataHandler's items, so loadContent must have run first; an unknown
		// id gives null.
		for (Item item : DataHandler.getItems())
			if (item.get_id().equals(id))
				return item;
		return null;
	}

	ItemDetailActivity open(String id, String mode) {
		Intent i = new Intent(app, ItemDetailActivity.class).putExtra("item", item(id));
		// mode names a boolean extra, such as notification_mode, which is set to true; null opens
		// the screen in normal mode.
		if (mode != null)
			i.putExtra(mode, true);
		ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, i).setup().visible().get();
		run(100);
		return detail;
	}

	static String title(ItemDetailActivity detail) {
		return ((TextView) detail.findViewById(R.id.title_grid)).getText().toString();
	}

	/** The pager's page that shows the current title. */
	static View page(ItemDetailActivity detail) {
		ViewPager pager = detail.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView title = pager.getChildAt(i).findViewById(R.id.title);
			// Picks the page whose own title equals the top title, so the visible page is chosen
			// even when its neighbours exist too; returns null when none matches.
			if (title != null && title.getText().toString().equals(title(detail)))
				return pager.getChildAt(i);
		}
		return null;
	}

	static void tap(View v, long at) {
		// A DOWN and an UP 50 ms apart at point (5,5) make a short tap; two such taps 100 ms apart
		// make a double tap.
		v.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void opensOnTheTappedItemAndSwipesThroughTheCategoryWithAdPages() {
		ItemDetailActivity detail = open("r2", null);
		ViewPager pager = detail.findViewById(R.id.pager);

		// r2's category gives six pages with an ad at index 4, and r2 opens at index 1.
		assertEquals(6, pager.getAdapter().getCount());
		assertTrue(detail.items.get(4) instanceof Ad);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Sobrino de Botín", title(detail));

		pager.setCurrentItem(2);
		assertEquals("Mercado de San Miguel", title(detail));
		pager.setCurrentItem(4);
		// The ad page has no title, so the top title is empty.
		assertEquals("", title(detail));
		// the bars are still up on the ad page, whose favorite and share buttons do nothing
		detail.findViewById(R.id.favorite).performClick();
		detail.findViewById(R.id.email).performClick();
		// Neither the favorite nor the email button started anything on the ad page.
		assertEquals(null, shadowOf(detail).getNextStartedActivity());

		((LinearLayout) detail.findViewById(R.id.content_categories)).getChildAt(1).performClick();
		// Choosing another category reloads the pager with that category's items.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Capas Seseña", title(detail));
	}

	@Test
	public void barsCollapseAfterTwoSecondsAndATapTogglesThem() {
		ItemDetailActivity detail = open("r2", null);
		assertFalse(detail.menuCollapsed);

		// The bars collapse on their own. runUntil waits up to 20 s, then run(1000) lets the
		// hiding finish.
		runUntil(() -> detail.menuCollapsed);
		run(1000);
		assertEquals(View.GONE, detail.findViewById(R.id.share_area).getVisibility());

		tap(page(detail).findViewById(R.id.scrollview), SystemClock.uptimeMillis());
		run(500);
		assertFalse(detail.menuCollapsed);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.share_area).getVisibility());
	}

	@Test
	public void pagesRestoredAfterRecreationStillTakeTaps() {
		Intent i = new Intent(app, ItemDetailActivity.class).putExtra("item", item("r2"));
		// Recreated before any waiting, so the taps land on pages rebuilt from saved state.
		ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, i).setup().visible().recreate().get();
		runUntil(() -> detail.menuCollapsed);
		run(1000);

		tap(page(detail).findViewById(R.id.scrollview), SystemClock.uptimeMillis());
		run(500);
		assertFalse(detail.menuCollapsed);
	}

	@Test
	public void doubleTapOpensTheGalleryOfAnItemThatHasOne() {
		ItemDetailActivity detail = open("r1", null);
		View scroll = page(detail).findViewById(R.id.scrollview);
		long now = SystemClock.uptimeMillis();
		// Two taps 100 ms apart at the same spot.
		tap(scroll, now);
		tap(scroll, now + 100);
		run(500);

		Intent gallery = shadowOf(detail).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals("r1", ((Item) gallery.getSerializableExtra("item")).get_id());
	}

	@Test
	public void favoriteIsStoredAndItsRemovalAsksFirst() {
		ItemDetailActivity detail = open("r3", null);
		TextView favorite = detail.findViewById(R.id.favorite);
		DataBaseHelper db = new DataBaseHelper(app);

		favorite.performClick();
		assertTrue(db.getItem("r3").isFavorite());
		// Once the item is a favorite, the button's text switches to the removal text.
		assertEquals(app.getString(R.string.delete_from_favorites), favorite.getText().toString());

		favorite.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.delete_favorite), shadowOf(ask).getMessage().toString());
		// Until the removal is confirmed, the item stays a favorite.
		assertTrue(db.getItem("r3").isFavorite());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(10);
		assertFalse(db.getItem("r3").isFavorite());
		assertEquals(app.getString(R.string.add_to_favorites), favorite.getText().toString());
	}

	static Intent chosen(Intent started) {
		// Unwraps a chooser's EXTRA_INTENT; any other intent is returned unchanged.
		return Intent.ACTION_CHOOSER.equals(started.getAction()) ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
	}

	@Test
	public void sharesStartTheirIntentsAndFacebookEndsInTheAppsDialog() {
		ItemDetailActivity detail = open("r1", null);

		detail.findViewById(R.id.email).performClick();
		Intent email = chosen(shadowOf(detail).getNextStartedActivity());
		assertEquals(Intent.ACTION_SEND, email.getAction());
		// The subject joins a fixed prefix with the item's title.
		assertEquals("Los 100 lugares secretos de Gaceta Modelo: Casa Lucio", email.getStringExtra(Intent.EXTRA_SUBJECT));

		detail.findViewById(R.id.twitter).performClick();
		Intent twitter = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.twitter.android", twitter.getPackage());
		assertTrue(twitter.getStringExtra(Intent.EXTRA_TEXT).contains("Casa Lucio. Huevos rotos en la Cava Baja"));

		detail.findViewById(R.id.instagram).performClick();
		Intent instagram = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.instagram.android", instagram.getPackage());
		assertEquals("image/*", instagram.getType());

		detail.findViewById(R.id.pinterest).performClick();
		Intent pin = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.pinterest", pin.getPackage());
		// media carries r1's image URL as a query parameter.
		assertEquals("https://miniapps.example/images/r1.jpg", pin.getData().getQueryParameter("media"));

		detail.findViewById(R.id.share_others).performClick();
		Intent others = chosen(shadowOf(detail).getNextStartedActivity());
		assertEquals(Intent.ACTION_SEND, others.getAction());
		// The generic share names no package, so the user's choice decides where it goes.
		assertEquals(null, others.getPackage());

		detail.findViewById(R.id.facebook).performClick();
		run(100);
		// Here the Facebook button ends in the share_facebook_error dialog rather than in a post.
		assertEquals(app.getString(R.string.share_facebook_error),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aPagesLinksOpenBrowserDialerMapAndGallery() throws Exception {
		ItemDetailActivity detail = open("r1", null);
		View page = page(detail);

		// the main image box takes the proportions of the picture served for the item's path
		ImageView image = page.findViewById(R.id.image);
		runUntil(() -> image.getDrawable() != null);
		BufferedImage served = ImageIO.read(URI.create(server.getUrl()).resolve("/images/r1@2x.jpg").toURL());
		// The height is width × served height / served width, in integer math; for example, a
		// 640×480 picture shown 320 wide gives 240.
		assertEquals(image.getWidth() * served.getHeight() / served.getWidth(), image.getLayoutParams().height);

		assertEquals("Redacción | 07-03-2014", ((TextView) page.findViewById(R.id.author)).getText().toString());

		// the description starts with its link
		TextView text = page.findViewById(R.id.text);
		// One pixel inside the padding hits the first character, where the link begins.
		float x = text.getTotalPaddingLeft() + 1;
		float y = text.getTotalPaddingTop() + 1;
		long now = SystemClock.uptimeMillis();
		text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		text.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
		run(10);
		// The link opens inside the app, with its address passed as the url extra.
		assertEquals("http://casalucio.example/carta", shadowOf(detail).getNextStartedActivity().getStringExtra("url"));

		page.findViewById(R.id.url).performClick();
		assertEquals("http://www.casalucio.example", shadowOf(detail).getNextStartedActivity().getStringExtra("url"));

		page.findViewById(R.id.phone).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The number goes to the dialer as a tel: URI and is not called directly.
		assertEquals("tel:913653252", dial.getDataString());

		page.findViewById(R.id.subtitle_layout).performClick();
		// For an item with coordinates, tapping the subtitle area opens the map screen.
		assertEquals(ItemDetailMapActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		page.findViewById(R.id.item_gallery).performClick();
		assertEquals(GalleryActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPageWithoutCoordinatesOrGalleryHidesThoseLinks() {
		// r5 has no coordinates, gallery or url.
		ItemDetailActivity detail = open("r5", null);
		View page = page(detail);

		assertEquals(View.GONE, page.findViewById(R.id.location).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.item_gallery).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.url).getVisibility());
		page.findViewById(R.id.subtitle_layout).performClick();
		// Without coordinates, a tap on the subtitle starts nothing.
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void notificationModeShowsOneItemAndBackGoesHome() {
		ItemDetailActivity detail = open("r2", "notification_mode");
		ViewPager pager = detail.findViewById(R.id.pager);
		assertEquals("Sobrino de Botín", title(detail));
		assertEquals(View.GONE, detail.findViewById(R.id.categoriesView).getVisibility());

		long now = SystemClock.uptimeMillis();
		// A drag from x 300 to x 20 in 28 px steps over 100 ms, which is a leftward swipe; the
		// assertion expects the page index to stay at 1.
		for (int i = 0; i <= 10; i++)
			pager.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, i == 0 ? MotionEvent.ACTION_DOWN
					: i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 300 - i * 28, 200, 0));
		run(500);
		assertEquals(1, pager.getCurrentItem());

		detail.findViewById(R.id.banner_back).performClick();
		Intent home = shadowOf(detail).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP returns to an existing Home and clears the activities above it,
		// instead of stacking a new Home.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
