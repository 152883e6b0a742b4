/*
 * Drives the launch path from the launcher intent to the first screen and prints what that screen
 * holds. SplashActivity is built from the launcher intent. The intent it then starts is used to
 * build HomeActivity, and after one second of looper time the category buttons and list rows are
 * written to standard output. The server is stopped in finally, whatever fails.
 */
package com.dorlador.miniapp_100_lugares;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlador.miniapp_100_lugares.activities.HomeActivity;
import com.dorlador.miniapp_100_lugares.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * The app's start, the phone's part only: the backend stand-in on a free localhost port, the
 * launcher's intent to SplashActivity, the main looper run until HomeActivity shows, and what
 * Home shows printed. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		BackendServer server = AppTestSupport.startBackend();
		try {
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
			// nextStarted waits up to 20 s for the splash to start its next activity; that intent,
			// with any extras, is what Home is built from.
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppTestSupport.nextStarted(splash)).setup().get();
			// Gives Home's loads one second to fill the views before they are read.
			AppTestSupport.run(1000);

			LinearLayout categories = home.findViewById(R.id.content_categories);
			StringBuilder line = new StringBuilder("Home: categories");
			for (int i = 0; i < categories.getChildCount(); i++)
				line.append(" [").append(((Button) categories.getChildAt(i)).getText()).append("]");
			System.out.println(line);
			ListView list = home.findViewById(R.id.listview);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.text_title);
				// A null adapter item marks an ad row, which is printed with its own prefix.
				System.out.println((list.getAdapter().getItem(i) == null ? "  ad row: " : "  ") + title.getText());
			}
		} finally {
			server.stop();
		}
	}
}
