/*
 * Stand-in for the Facebook SDK's Graph API request (no Facebook service is reachable here): it
 * completes on the main looper with a Response that carries that error.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Request {

	public interface Callback {

		void onCompleted(Response response);
	}

	private final String graphPath;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, Callback callback) {
		this.graphPath = graphPath;
		this.callback = callback;
	}

	/**
	 * Sends nothing, unlike the SDK; the callback always gets an error response.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null)
					callback.onCompleted(new Response(new FacebookRequestError("No Facebook service is reachable for " + graphPath)));
			}
		});
	}
}
