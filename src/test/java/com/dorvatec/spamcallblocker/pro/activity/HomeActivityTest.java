/*
 * Runs HomeActivity under Robolectric to check the block list, the PIN gate and file opening.
 * Numbers are added through the add dialog and removed by long click. Each change is read back
 * from BlockStats, the SettingsChangeNotifier match set and the list adapter. The PIN test uses
 * the lollipin lock manager with PasswordActivity. The last test feeds a url with type 2 first at
 * creation and then through a new intent.
 */
package com.dorvatec.spamcallblocker.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.SpamCallBlockerProApplication;
import com.dorvatec.spamcallblocker.pro.data.BlockStats;
import com.dorvatec.spamcallblocker.pro.helper.SettingsChangeNotifier;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;
import com.github.orangegangsters.lollipin.lib.managers.AppLock;
import com.github.orangegangsters.lollipin.lib.managers.LockManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Opens the add dialog, types into the latest dialog shown and presses OK.
	 */
	private void addNumber(HomeActivity home, String number) {
		home.findViewById(R.id.add_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.number_edittext)).setText(number);
		dialog.findViewById(R.id.ok_button).performClick();
	}

	@Test
	public void blockListAddsRefusesEmptyRemovesAndOpensSearchAndSettings() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		addNumber(home, " ");
		// A blank entry shows the enter-number toast, keeps the dialog open and stores nothing.
		assertEquals(app.getString(R.string.enter_number), ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(BlockStats.getNumbers(app, "block").isEmpty());

		addNumber(home, "+1 555 010 2000");
		// The number is stored exactly as typed, while matching uses its digits only, with the
		// plus sign and spaces dropped.
		assertEquals(Arrays.asList("+1 555 010 2000"), BlockStats.getNumbers(app, "block"));
		assertTrue(SettingsChangeNotifier.getInstance().isBlocked("15550102000"));
		ListView list = (ListView) home.findViewById(R.id.list_view);
		assertEquals("+1 555 010 2000", list.getAdapter().getItem(0));

		// A long click at position 0 removes the entry from storage, the match set and the adapter
		// together.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertTrue(BlockStats.getNumbers(app, "block").isEmpty());
		assertFalse(SettingsChangeNotifier.getInstance().isBlocked("15550102000"));
		assertEquals(0, list.getAdapter().getCount());

		home.findViewById(R.id.search_button).performClick();
		assertEquals(SearchActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.settings_button).performClick();
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	private static void tap(View view) {
		// Sends a down event and then an up event at the same point and time, then idles the main
		// looper so any work posted by the touch handling runs.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void pinGateOpensPasswordActivityAndTheRightPinUnlocks() {
		// With the app locked and the password enabled but not yet set, HomeActivity opens no PIN
		// screen.
		SpamCallBlockerProApplication.lock();
		SharedPrefs.setPasswordEnabled(app, true);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertNull(shadowOf(home).getNextStartedActivity());

		SharedPrefs.setPasswordSet(app, true);
		// Once the password is marked set and a passcode is stored, launching opens
		// PasswordActivity in unlock mode.
		LockManager.getInstance().getAppLock().setPasscode("1234");
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Intent pin = shadowOf(home).getNextStartedActivity();
		assertEquals(PasswordActivity.class.getName(), pin.getComponent().getClassName());
		assertEquals(AppLock.UNLOCK_PIN, pin.getIntExtra(AppLock.EXTRA_TYPE, -1));

		PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class, pin).setup().get();
		// Tapping the four digits of the stored passcode unlocks the app, and after that a new
		// HomeActivity starts nothing.
		for (int id : new int[] { R.id.pin_code_button_1, R.id.pin_code_button_2,
				R.id.pin_code_button_3, R.id.pin_code_button_4 }) {
			tap(password.findViewById(id));
		}
		assertTrue(SpamCallBlockerProApplication.isUnlocked(password));
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void downloadNotificationOpensTheFile() {
		// A url extra with type 2 makes HomeActivity start an ACTION_VIEW intent for that file's
		// URI, both at creation and when a new intent reaches the running activity.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
				new Intent(app, HomeActivity.class).putExtra("url", "/tmp/a.pdf").putExtra("type", "2"));
		HomeActivity home = controller.setup().get();
		Intent view = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File("/tmp/a.pdf")), view.getData());

		controller.newIntent(new Intent(app, HomeActivity.class).putExtra("url", "/tmp/b.txt").putExtra("type", "2"));
		assertEquals(Uri.fromFile(new File("/tmp/b.txt")), shadowOf(home).getNextStartedActivity().getData());
	}
}
