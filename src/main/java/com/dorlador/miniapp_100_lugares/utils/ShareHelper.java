/*
 * Gives one screen's share actions a common base. The subclass supplies each network's share
 * method and builds its text, then calls the protected intent builders here. Every builder ends in
 * start, so a target app that is missing only prints a stack trace. Facebook runs in two steps:
 * the no-argument shareFacebook reuses an open active session or opens one, and either way ends in
 * the subclass's postFbRequest, which can call the five-argument shareFacebook to post to the
 * user's feed.
 */
package com.dorlador.miniapp_100_lugares.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;

import com.facebook.Request;
import com.facebook.Session;

/**
 * Shares of one screen's content: the subclass builds each message and calls the intent helpers
 * here. Facebook posts through a session opened with request code 100, whose result the activity
 * forwards to Session.onActivityResult.
 */
public abstract class ShareHelper {

	public static final int FACEBOOK_REQUEST_CODE = 100;

	protected Activity activity;

	public ShareHelper(Activity activity) {
		this.activity = activity;
	}

	public abstract void shareEmail();

	public abstract void shareTwitter();

	public abstract void shareWhatsapp();

	public abstract void sharePinterest();

	public abstract void shareInstagram();

	public abstract void shareGooglePlus();

	public abstract void shareOthers();

	/**
	 * Called once the Facebook session is open.
	 */
	public abstract void postFbRequest(Session session);

	/**
	 * With no open session, a login is started and the callback posts only when it sees the
	 * session opened, so a closed or failed login posts nothing.
	 */
	public void shareFacebook() {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			postFbRequest(session);
		} else {
			Session.openActiveSession(activity, FACEBOOK_REQUEST_CODE, new Session.StatusCallback() {
				@Override
				public void call(Session session, Exception exception) {
					if (session.isOpened())
						postFbRequest(session);
				}
			});
		}
	}

	/**
	 * Posts the message, with its link and picture when given, on the user's wall.
	 */
	public void shareFacebook(Session session, String message, String link, String imageUrl, Request.Callback callback) {
		Bundle params = new Bundle();
		params.putString("message", message);
		// link and picture are left out of the request when null, so the feed post carries only
		// the fields that were given.
		if (link != null)
			params.putString("link", link);
		if (imageUrl != null)
			params.putString("picture", imageUrl);
		// executeAsync returns at once; the outcome, success or error, reaches only the callback
		// passed in.
		new Request(session, "me/feed", params, callback).executeAsync();
	}

	/**
	 * An email with an HTML body that ends with a link to the image.
	 */
	protected void emailShare(String subject, String htmlMessage, String imageUrl, String imageName) {
		Intent i = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that handle mail.
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		// The link is appended as raw HTML and the whole string is parsed by Html.fromHtml, so
		// EXTRA_TEXT is a styled CharSequence rather than a String. For example, imageName "foto"
		// ends the body with a line break and a clickable "foto".
		i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(htmlMessage + "<br><a href=\"" + imageUrl + "\">" + imageName + "</a>"));
		// A null chooser title leaves the system's default title.
		start(Intent.createChooser(i, null));
	}

	/**
	 * A plain share of text, and of the image when given, to one app, or to the user's choice when
	 * packageName is null.
	 */
	protected void basicShare(String packageName, String text, String imageUrl, String mimeType) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType(mimeType);
		i.putExtra(Intent.EXTRA_TEXT, text);
		if (imageUrl != null)
			i.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
		if (packageName != null) {
			// setPackage sends the intent straight to that app. If the app is absent,
			// startActivity throws and start swallows it, so callers can check isPackageInstalled
			// first.
			i.setPackage(packageName);
			start(i);
		} else {
			start(Intent.createChooser(i, null));
		}
	}

	protected void sharePinterest(String imageUrl, String description, String sourceUrl) {
		// appendQueryParameter encodes each value, so URLs and spaces in the description survive
		// inside the query.
		Uri pin = Uri.parse("https://www.pinterest.com/pin/create/button/").buildUpon()
				.appendQueryParameter("url", sourceUrl)
				.appendQueryParameter("media", imageUrl)
				.appendQueryParameter("description", description).build();
		Intent i = new Intent(Intent.ACTION_VIEW, pin);
		// Limited to the Pinterest app; without it, start catches the failure and nothing opens.
		i.setPackage("com.pinterest");
		start(i);
	}

	/**
	 * Every share ends here. Any exception from startActivity, such as no matching activity, is
	 * printed and dropped, so a share never throws to its caller.
	 */
	private void start(Intent i) {
		try {
			activity.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isPackageInstalled(String packageName, Context ctx) {
		try {
			// Flags 0, since only presence matters; an unknown package throws
			// NameNotFoundException, which maps to false.
			ctx.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
