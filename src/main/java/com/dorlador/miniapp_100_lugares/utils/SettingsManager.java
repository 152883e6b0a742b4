/*
 * Every value lives in one private preferences file, opened through prefs() on each call, and each
 * write is committed at once. The sync timestamps supply the list calls' ts parameter; the rate
 * reminder keeps a start time and a discard flag.
 */
package com.dorlador.miniapp_100_lugares.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorlador.miniapp_100_lugares.model.Ad;
import com.google.gson.Gson;

import java.util.Date;

/**
 * Values kept on the device between runs: the sync timestamps, the last sponsor and ads, and the
 * rate reminder's state.
 */
public class SettingsManager {

	/**
	 * Days that pass between the first use, or the last "later", and the rate reminder.
	 */
	public static final int REMINDER_DAYS = 5;

	private static final String PREFERENCES = "settings";
	private static final String ITEMS_TIMESTAMP = "items_timestamp";
	private static final String GALLERIES_TIMESTAMP = "galleries_timestamp";
	private static final String SPONSOR_LINK = "sponsor_link";
	private static final String SPONSOR_IMAGE_LINK = "sponsor_image_link";
	private static final String ADS = "ads";
	private static final String REMINDER_DISCARD = "reminder_discard";
	private static final String LAST_REMINDER = "last_reminder";

	/**
	 * Returns the same named file every time, so a value written from any screen is seen by all of
	 * them.
	 */
	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static long getItemsTimestamp(Context ctx) {
		// 0 until a timestamp is stored; sent as ts, it asks for every change since the epoch.
		return prefs(ctx).getLong(ITEMS_TIMESTAMP, 0);
	}

	public static void setItemsTimestamp(Context ctx, long ts) {
		// commit() writes synchronously and blocks until the file is saved.
		prefs(ctx).edit().putLong(ITEMS_TIMESTAMP, ts).commit();
	}

	public static long getGalleriesTimestamp(Context ctx) {
		return prefs(ctx).getLong(GALLERIES_TIMESTAMP, 0);
	}

	public static void setGalleriesTimestamp(Context ctx, long ts) {
		prefs(ctx).edit().putLong(GALLERIES_TIMESTAMP, ts).commit();
	}

	public static String getSponsorLink(Context ctx) {
		return prefs(ctx).getString(SPONSOR_LINK, null);
	}

	public static void setSponsorLink(Context ctx, String link) {
		prefs(ctx).edit().putString(SPONSOR_LINK, link).commit();
	}

	public static String getSponsorImageLink(Context ctx) {
		return prefs(ctx).getString(SPONSOR_IMAGE_LINK, null);
	}

	public static void setSponsorImageLink(Context ctx, String link) {
		prefs(ctx).edit().putString(SPONSOR_IMAGE_LINK, link).commit();
	}

	/**
	 * The stored ads, or null when none were stored.
	 */
	public static Ad getAds(Context ctx) {
		// With no stored string, Gson returns null for the null input.
		return new Gson().fromJson(prefs(ctx).getString(ADS, null), Ad.class);
	}

	public static void setAds(Context ctx, Ad ads) {
		// Storing null writes the text "null", which reads back as null.
		prefs(ctx).edit().putString(ADS, new Gson().toJson(ads)).commit();
	}

	/**
	 * Never after a discard. Otherwise the first call starts the clock, and the reminder is due
	 * once REMINDER_DAYS have passed since then or since the last "later".
	 */
	public static boolean hasToShowReminder(Context ctx) {
		// No method here clears the discard flag, so once set it stays.
		if (prefs(ctx).getBoolean(REMINDER_DISCARD, false))
			return false;
		long now = new Date().getTime();
		long last = prefs(ctx).getLong(LAST_REMINDER, 0);
		if (last == 0) {
			setLastReminder(ctx, now);
			return false;
		}
		// 5 days is 432,000,000 ms. The 24L keeps the product a long, since 25 days would already
		// exceed the int range.
		return now - last >= REMINDER_DAYS * 24L * 60 * 60 * 1000;
	}

	public static void setReminderDiscard(Context ctx) {
		prefs(ctx).edit().putBoolean(REMINDER_DISCARD, true).commit();
	}

	/**
	 * Called with the current time after "later", this restarts the REMINDER_DAYS count.
	 */
	public static void setLastReminder(Context ctx, long time) {
		prefs(ctx).edit().putLong(LAST_REMINDER, time).commit();
	}
}
