/*
 * Runs once per process, before any activity, and sets up the shared state that the screens depend
 * on.
 */
package com.dorlador.miniapp_100_lugares;

import android.app.Application;

import com.dorlador.miniapp_100_lugares.utils.TemplateManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's start: names the package, loads the template and sets up the image loader before any
 * screen opens.
 */
public class MiniAppsApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Fills the field that Constants only declares, so it is non-null by the time any screen
		// reads it.
		Constants.packageName = getPackageName();
		TemplateManager.initializeManager(this);
		// ImageLoader must be initialised before its first display call; its default configuration
		// is built from this context.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
