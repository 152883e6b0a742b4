/*
 * Stand-in for the Facebook SDK's session (no sign-in service here): a session opens at once,
 * without a sign-in screen.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class Session {

	public interface StatusCallback {

		void call(Session session, Exception exception);
	}

	private static Session activeSession;

	private boolean opened = false;

	public static Session getActiveSession() {
		return activeSession;
	}

	/**
	 * Opens a session, makes it the active one and tells the callback. requestCode is the code
	 * the sign-in result would come back with.
	 */
	public static Session openActiveSession(Activity activity, int requestCode, StatusCallback callback) {
		Session session = new Session();
		session.opened = true;
		activeSession = session;
		callback.call(session, null);
		return session;
	}

	public boolean isOpened() {
		return opened;
	}

	/**
	 * Ignores the result, unlike the SDK, which finishes a pending sign-in with it.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return opened;
	}
}
