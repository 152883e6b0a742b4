/*
 * Reuses the home list fragment declared in its layout, switches it to favourite mode and feeds it
 * the stored favourites from DataHandler. The tab bar marks this tab as selected.
 */
package com.dorlador.miniapp_100_lugares.activities;

import android.os.Bundle;

import com.dorlador.miniapp_100_lugares.MiniAppsActivity;
import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.data.DataHandler;
import com.dorlador.miniapp_100_lugares.fragments.HomeFragment;
import com.dorlador.miniapp_100_lugares.fragments.TabbarFragment;
import com.dorlador.miniapp_100_lugares.utils.TemplateManager;

/**
 * The Favoritos tab: the stored favourites in the home list, in favourite mode. The list is read
 * again each time the screen shows, so a favourite removed in the detail is gone on return.
 */
public class FavoritesActivity extends MiniAppsActivity {

	private HomeFragment favoritesFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);

		findViewById(R.id.main).setBackgroundColor(TemplateManager.getBgColor());

		// Both fragments are declared in the layout, so they exist after setContentView; the casts
		// depend on the layout naming these classes.
		TabbarFragment tabbar = (TabbarFragment) getSupportFragmentManager().findFragmentById(R.id.tabbar);
		tabbar.setSelectedItem(TabbarFragment.FAVORITES);

		favoritesFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.contenthome);
		// Set once here; onResume fills the list each time.
		favoritesFragment.setFavoriteMode(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		trackView("/Favoritos/home");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate and on every return to this screen, so the list stays
		// current.
		favoritesFragment.setItems(DataHandler.getFavoriteItems(this));
	}
}
