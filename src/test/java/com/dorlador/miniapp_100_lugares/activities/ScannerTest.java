/*
 * Follows ScannerActivity from a delivered picture to its outcome. Tests hand bytes straight to
 * onPictureTaken and wait for the scan button to be enabled again, which marks the end of
 * handling. They then read either the started activity or the newest alert dialog. The fake
 * backend answers according to the scene text inside the picture: a single best result opens
 * WebActivity, a custom result opens ScannerResultsActivity with the items JSON, and no match, an
 * error reply, an empty picture or a stopped server each show a dialog.
 */
package com.dorlador.miniapp_100_lugares.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.dorlador.miniapp_100_lugares.AppTestSupport;
import com.dorlador.miniapp_100_lugares.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;


@RunWith(RobolectricTestRunner.class)
public class ScannerTest extends AppTestSupport {

	/**
	 * Both fields are rebuilt in setUp, so each test starts with a fresh activity.
	 */
	ScannerActivity scanner;
	View scan;

	@Before
	public void setUp() throws Exception {
		scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
		scan = scanner.findViewById(R.id.tap_to_scan);
	}

	/** A JPEG picture: its start of image, then the scene. */
	static byte[] jpeg(String scene) {
		// For "postal-palacio" the 14 text bytes follow the 3 marker bytes, giving a 17-byte
		// array.
		byte[] text = scene.getBytes(StandardCharsets.UTF_8);
		byte[] picture = new byte[text.length + 3];
		picture[0] = (byte) 0xFF;
		picture[1] = (byte) 0xD8;
		picture[2] = (byte) 0xFF;
		System.arraycopy(text, 0, picture, 3, text.length);
		return picture;
	}

	/** The camera delivers the picture; returns what the scanner started, or null. */
	Intent pictureTaken(byte[] picture) {
		// Disabled first so that the wait below can only end once the scanner re-enables the
		// button; if it were left enabled, the wait could end before the reply is handled.
		scan.setEnabled(false);
		scanner.onPictureTaken(picture, null);
		runUntil(() -> scan.isEnabled());
		// Null when the scanner started nothing, as in the no-results case.
		return shadowOf(scanner).getNextStartedActivity();
	}

	static String dialogMessage() {
		// Always the most recent dialog of the test, so each check reads the message shown by the
		// step just before it; null if none was shown.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void theBestResultsUrlOpensInTheBrowser() {
		Intent web = pictureTaken(jpeg("postal-palacio"));

		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://palacio.example/visita", web.getStringExtra("url"));
	}

	@Test
	public void aCustomResultOpensTheResultsScreen() throws Exception {
		Intent results = pictureTaken(jpeg("menu-mercado"));

		assertEquals(ScannerResultsActivity.class.getName(), results.getComponent().getClassName());
		JSONArray items = new JSONArray(results.getStringExtra("items"));
		assertEquals(3, items.length());
		assertEquals("http://almudena.example", items.getJSONObject(1).getString("hyperlink_url"));
	}

	@Test
	public void noResultsErrorReplyEmptyPictureAndServerFailureShowTheirDialogs() {
		// No match starts nothing and shows scanner_no_results.
		assertEquals(null, pictureTaken(jpeg("sin-coincidencias")));
		assertEquals(app.getString(R.string.scanner_no_results), dialogMessage());

		// Bytes without the JPEG start bring back an error reply, whose own text is shown in the
		// dialog.
		pictureTaken("no es una foto".getBytes(StandardCharsets.UTF_8));
		assertEquals("La imagen no es un JPEG válido", dialogMessage());

		// the tap: the camera here gives an empty picture
		scan.performClick();
		// Even after an empty picture the button is enabled again, and scanner_no_image is shown.
		assertTrue(scan.isEnabled());
		assertEquals(app.getString(R.string.scanner_no_image), dialogMessage());

		// With the server stopped, a valid picture ends in the generic server_error message.
		server.stop();
		pictureTaken(jpeg("postal-palacio"));
		assertEquals(app.getString(R.string.server_error), dialogMessage());
	}

	@Test
	public void backLeavesForHome() {
		scanner.findViewById(R.id.banner_back).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
		assertTrue(scanner.isFinishing());
	}
}
