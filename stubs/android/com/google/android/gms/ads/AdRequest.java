/*
 * Stand-in for Google Play services ads (no ad service here): a request for a blank ad, which
 * loads on the main looper, or fails when a test sets failLoads.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

	public static final int ERROR_CODE_NO_FILL = 3;

	/** Set by a test to make every ad load fail. */
	public static boolean failLoads = false;

	/**
	 * Calls the listener on the main looper: loaded, then onLoaded, or failed.
	 */
	public static void deliver(final AdListener listener, final Runnable onLoaded) {
		final boolean fail = failLoads;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (fail) {
					if (listener != null)
						listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
				} else {
					onLoaded.run();
					if (listener != null)
						listener.onAdLoaded();
				}
			}
		});
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
