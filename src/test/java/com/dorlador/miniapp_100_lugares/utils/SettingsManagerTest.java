/*
 * Checks SettingsManager's reminder rule in the test app's preferences: not due at first, due when
 * the last reminder is REMINDER_DAYS days old, never after a discard.
 */
package com.dorlador.miniapp_100_lugares.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SettingsManagerTest {

	/**
	 * A long from the start, so the multiples of REMINDER_DAYS below are computed without int
	 * overflow.
	 */
	static final long DAY = 24L * 60 * 60 * 1000;

	@Test
	public void reminderIsDueDaysAfterFirstUseOrLaterAndNeverAfterDiscard() {
		Context ctx = RuntimeEnvironment.getApplication();
		long now = new Date().getTime();

		assertFalse(SettingsManager.hasToShowReminder(ctx));
		// Asked twice to show that the first call does not itself make the reminder due.
		assertFalse(SettingsManager.hasToShowReminder(ctx));

		SettingsManager.setLastReminder(ctx, now - (SettingsManager.REMINDER_DAYS - 1) * DAY);
		assertFalse(SettingsManager.hasToShowReminder(ctx));
		SettingsManager.setLastReminder(ctx, now - SettingsManager.REMINDER_DAYS * DAY);
		assertTrue(SettingsManager.hasToShowReminder(ctx));

		SettingsManager.setReminderDiscard(ctx);
		assertFalse(SettingsManager.hasToShowReminder(ctx));
	}
}
