/*
 * Checks what application start-up does under Robolectric: the database gets its three tables, the
 * app lock is enabled with the lock logo, and the blocking service is started unless the stored
 * service status is off.
 */
package com.dorvatec.spamcallblocker.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;


import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;
import com.github.orangegangsters.lollipin.lib.managers.LockManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

	@Test
	public void startPreparesDatabaseLockAndService() {
		SpamCallBlockerProApplication app = (SpamCallBlockerProApplication) RuntimeEnvironment.getApplication();

		// Opening the database runs DatabaseHelper.onCreate on a fresh file; sqlite_master then
		// lists every table.
		SQLiteDatabase db = SpamCallBlockerProApplication.getSharedHelper().getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
		List<String> tables = new ArrayList<String>();
		while (cursor.moveToNext()) {
			tables.add(cursor.getString(0));
		}
		cursor.close();
		// containsAll allows extra tables, such as Android's own metadata table. The list is used
		// as the failure message.
		assertTrue(tables.toString(), tables.containsAll(java.util.Arrays.asList(
				"blocked_log", "number_list", "blocking_state")));

		assertTrue(LockManager.getInstance().isAppLockEnabled());
		assertEquals(R.drawable.security_lock, LockManager.getInstance().getAppLock().getLogoId());

		Intent started = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(SpamCallProBlockageService.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void serviceIsNotStartedWhileServiceStatusIsOff() {
		SpamCallBlockerProApplication app = (SpamCallBlockerProApplication) RuntimeEnvironment.getApplication();
		ShadowApplication shadow = Shadows.shadowOf(app);
		// Clears the services started during the first start-up, so only the repeated onCreate is
		// checked.
		shadow.clearStartedServices();
		SharedPrefs.setServiceStatus(app, false);

		app.onCreate();

		assertNull(shadow.getNextStartedService());
	}
}
