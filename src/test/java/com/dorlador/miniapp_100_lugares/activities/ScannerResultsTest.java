/*
 * Checks that ScannerResultsActivity renders the JSON array passed under "items" as a two-column
 * StaggeredGridView. A tapped cell opens WebActivity with that entry's hyperlink_url as "url". A
 * string that is not JSON must leave the grid empty without crashing.
 */
package com.dorlador.miniapp_100_lugares.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dorlador.miniapp_100_lugares.AppTestSupport;
import com.dorlador.miniapp_100_lugares.R;
import com.selretro.library.views.StaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ScannerResultsTest extends AppTestSupport {


	/**
	 * visible() makes the grid lay out its children, so their positions can be compared; run(100)
	 * lets posted work finish before the test reads them.
	 */
	ScannerResultsActivity open(String items) {
		Intent i = new Intent(app, ScannerResultsActivity.class).putExtra("items", items);
		ScannerResultsActivity results = Robolectric.buildActivity(ScannerResultsActivity.class, i).setup().visible().get();
		run(100);
		return results;
	}

	@Test
	public void showsTheResultsInAGridAndATapOpensItsLink() {
		ScannerResultsActivity results = open("[{\"title\":\"Palacio Real\",\"thumbnail_url\":\"http://imagenes.example/palacio.jpg\",\"hyperlink_url\":\"http://palacio.example\"},"
				+ "{\"title\":\"Almudena\",\"thumbnail_url\":\"http://imagenes.example/almudena.jpg\",\"hyperlink_url\":\"http://almudena.example\"},"
				+ "{\"title\":\"Oriente\",\"thumbnail_url\":\"http://imagenes.example/oriente.jpg\",\"hyperlink_url\":\"http://oriente.example\"}]");
		StaggeredGridView grid = results.findViewById(R.id.list);

		assertEquals(3, grid.getChildCount());
		// Titles are shown in upper case: "Palacio Real" becomes "PALACIO REAL".
		assertEquals("PALACIO REAL", ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().toString());
		// two columns: the second result beside the first, the third under the shorter one
		assertNotEquals(grid.getChildAt(0).getLeft(), grid.getChildAt(1).getLeft());
		// The third cell starts 4 below the first cell's bottom, with 2 of slack either way.
		assertEquals(grid.getChildAt(0).getBottom() + 4, grid.getChildAt(2).getTop(), 2);

		// Tapping child 1 passes the second entry's link, not the first.
		grid.getChildAt(1).performClick();
		Intent web = shadowOf(results).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://almudena.example", web.getStringExtra("url"));
	}

	@Test
	public void badDataGivesAnEmptyGrid() {
		// Unparseable input gives zero children rather than an exception.
		StaggeredGridView grid = open("no es JSON").findViewById(R.id.list);
		assertEquals(0, grid.getChildCount());
	}
}
