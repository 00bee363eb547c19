/*
 * Drives SpamCallProBlockageService with phone-state broadcasts under Robolectric and checks which
 * calls the blocking rules end, using the blocked-call count in BlockStats. A fake contacts
 * provider feeds the number map. Helpers report receivers, contact observers, notifications,
 * today's log rows and sent SMS. Each test starts from the default preferences, and the assertions
 * rely on them.
 */
package com.dorvatec.spamcallblocker.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.dorvatec.spamcallblocker.pro.data.BlockStats;
import com.dorvatec.spamcallblocker.pro.helper.SettingsChangeNotifier;
import com.dorvatec.spamcallblocker.pro.model.Message2;
import com.dorvatec.spamcallblocker.pro.prefs.CallUtils;
import com.dorvatec.spamcallblocker.pro.prefs.MonthNames;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallBlockingTest {

	/** Stands in for Android's contacts provider. */
	public static class Contacts extends ContentProvider {
		/**
		 * The list is static so tests can fill it before the provider exists and change it later.
		 * Each query returns every row in NUMBER, DISPLAY_NAME order, ignoring projection and
		 * selection; createMap reads these as columns 0 and 1.
		 */
		static final List<String[]> rows = new ArrayList<String[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { Phone.NUMBER, Phone.DISPLAY_NAME });
			for (String[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private Application app;
	private ServiceController<SpamCallProBlockageService> service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// SmsManager.getDefault() is shared across tests, so the last sent message is cleared
		// before each one.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	private void startService() {
		// Creates the service and delivers one start command with start id 1.
		service = Robolectric.buildService(SpamCallProBlockageService.class).create().startCommand(0, 1);
	}

	private void phoneState(String state, String number) {
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		// Runs the queued broadcast on the main looper before the caller reads any state.
		ShadowLooper.idleMainLooper();
	}

	/** A new call rings; true when it was blocked (logged). */
	private boolean ring(String number) {
		int before = BlockStats.getBlockedCount(app, "call");
		// Idle comes before ringing, so each ring follows an ended call rather than continuing
		// one.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
		return BlockStats.getBlockedCount(app, "call") > before;
	}

	/** Today's call log, as "number/name" rows. */
	private HashSet<String> loggedToday() {
		Calendar now = Calendar.getInstance();
		// The query is the day, the month name and the year of the current calendar.
		List<Message2> log = BlockStats.search(app, now.get(Calendar.DAY_OF_MONTH) + " "
				+ MonthNames.NAMES[now.get(Calendar.MONTH)] + " " + now.get(Calendar.YEAR), true, false);
		HashSet<String> rows = new HashSet<String>();
		for (Message2 message : log) {
			rows.add(message.getNumber() + "/" + message.getName());
		}
		return rows;
	}

	private boolean hasCallReceiver() {
		return shadowOf(app).hasReceiverForIntent(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
	}

	private int contactObservers() {
		return shadowOf(app.getContentResolver()).getContentObservers(ContactsContract.Contacts.CONTENT_URI).size();
	}

	private NotificationManager notificationManager() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void serviceStartsInForegroundWithReceiverAndMapScheduleAndStops() {
		startService();
		// The foreground notification uses id 10000, not NotificationHelper's 1001.
		assertEquals(10000, shadowOf(service.get()).getLastForegroundNotificationId());
		assertEquals(1, shadowOf(notificationManager()).size());
		// A second start command must not register a second receiver.
		service.startCommand(0, 2);
		assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)).size());
		assertEquals(1, contactObservers());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The next alarm's PendingIntent must target the download service with the create-map
		// action.
		Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(CallUtils.ACTION_CREATE_MAP, alarm.getAction());
		assertEquals(SpamCallProDownloadService.class.getName(), alarm.getComponent().getClassName());

		// Stopping with the stop action must unregister the receiver and the contacts observer and
		// remove the foreground notification.
		service.get().stopService(new Intent(app, SpamCallProBlockageService.class).setAction("action.stop"));
		assertFalse(hasCallReceiver());
		assertEquals(0, contactObservers());
		assertTrue(shadowOf(service.get()).isForegroundStopped());
		assertEquals(0, shadowOf(notificationManager()).size());

		// status icon off: no notification; Context.stopService (as the settings do) ends in onDestroy
		SharedPrefs.setForegroundNotificationOn(app, false);
		startService();
		assertEquals(0, shadowOf(notificationManager()).size());
		assertTrue(hasCallReceiver());
		shadowOf(app).clearStartedServices();
		// Destroying the service without the stop action unregisters the receiver and then starts
		// the blocking service again.
		service.destroy();
		assertFalse(hasCallReceiver());
		assertEquals(SpamCallProBlockageService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void listedBlockedWhitelistedNeverUnknownOnlyWithBlockUnknownContactsRingOn() throws Exception {
		Contacts.rows.clear();
		Contacts.rows.add(new String[] { "+1 (555) 010-1000", "Alice" });
		Contacts.rows.add(new String[] { "555 0102000", "Bob" });
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// The keys are digits only: "+15559990000" becomes "15559990000" and "5550102000" stays as
		// it is. The block entry "+1 555-888-0000" and the white entry "15558880000" share the key
		// "15558880000".
		BlockStats.addNumber(app, "+15559990000", null, "block");
		BlockStats.addNumber(app, "5550102000", null, "block");
		BlockStats.addNumber(app, "+1 555-888-0000", null, "block");
		BlockStats.addNumber(app, "15558880000", null, "white");
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// A ringer mode other than normal makes the restore after endCall visible.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		startService();

		// The spaced number matches the block entry by its digits. It belongs to no contact, so it
		// is logged as Unknown.
		assertTrue(ring("+1 555 999 0000"));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertTrue(ring("5550102000"));
		// This number is on both lists, and the whitelist check returns first.
		assertFalse(ring("+15558880000"));
		// Alice's contact digits match, but she is not listed, so with the default settings she
		// rings.
		assertFalse(ring("+15550101000"));
		assertFalse(ring("+15557770000"));
		assertEquals(new HashSet<String>(Arrays.asList("+1 555 999 0000/Unknown", "5550102000/Bob")), loggedToday());

		SharedPrefs.setBlockPrivateNumber(app, false);
		// With listed-number blocking off, the listed number rings.
		assertFalse(ring("+15559990000"));
		SharedPrefs.setBlockUnknownNumber(app, true);
		// The unknown rule now blocks a number that is neither a contact nor listed, while Alice
		// still rings because she is a contact.
		assertTrue(ring("+15557770000"));
		assertFalse(ring("+15550101000"));
		// Still whitelisted, so it rings even though it is unknown.
		assertFalse(ring("+15558880000"));
		SharedPrefs.setWhitelistEnabled(app, false);
		// With the whitelist off, this number is caught by the unknown rule, since listed-number
		// blocking is off.
		assertTrue(ring("+15558880000"));

		// a contacts change rebuilds the map on the scheduler's thread
		Contacts.rows.add(new String[] { "+1 555 666 0000", "Carol" });
		app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
		// Polls up to 500 times at 10 ms each, five seconds in all, until the rebuilt map holds
		// Carol's digits.
		for (int i = 0; i < 500 && SettingsChangeNotifier.getInstance().getContactName("15556660000") == null; i++) {
			Thread.sleep(10);
		}
		// As a contact Carol is no longer unknown, so she rings.
		assertFalse(ring("+15556660000"));
	}

	@Test
	public void privateNumbersBlockedOnlyWhilePrivateBlockingIsOn() {
		SharedPrefs.setAutoReplyCallSet(app, true);
		startService();
		// "-2" and null both count as private numbers and are blocked by the private-call rule.
		assertTrue(ring("-2"));
		assertTrue(ring(null));
		// logged as a row without a number, which SearchActivity neither dials nor blocks
		assertEquals(new HashSet<String>(Arrays.asList("Empty number/Unknown")), loggedToday());
		SharedPrefs.setBlockPrivateNumberCall(app, false);
		SharedPrefs.setBlockAllNumber(app, true);
		// With private-call blocking off, block-all does not catch private numbers either.
		assertFalse(ring("-1"));
		assertFalse(ring("Private"));
		// Auto-reply was on, yet no SMS went out: "Empty number" has no digits, so it counts as
		// private.
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void blockAllFollowsBlockingStateAndScheduleWindow() {
		SharedPrefs.setBlockAllNumber(app, true);
		startService();
		// With the call-blocking state off, block-all does not apply.
		BlockStats.setCallBlockingState(app, false);
		assertFalse(ring("5551230000"));
		BlockStats.setCallBlockingState(app, true);
		assertTrue(ring("5551230000"));

		SharedPrefs.setScheduleBlockingOn(app, true);
		Calendar now = Calendar.getInstance();
		int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		// For example, at minute 600 the window runs from 630 to 690, so now lies outside and the
		// call rings.
		SharedPrefs.setScheduleFrom(app, (minutes + 30) % 1440);
		SharedPrefs.setScheduleTo(app, (minutes + 90) % 1440);
		assertFalse(ring("5551230000"));
		// all day but the last half hour: a window across midnight for most of the day
		SharedPrefs.setScheduleFrom(app, (minutes + 1410) % 1440);
		SharedPrefs.setScheduleTo(app, (minutes + 1380) % 1440);
		// At minute 600, from is 570 and to is 540, so from > to, and 600 >= 570 puts now inside
		// the window.
		assertTrue(ring("5551230000"));
	}

	@Test
	public void internationalAndBatteryRulesNotifyAndAutoReply() {
		SharedPrefs.setInternationBlocking(app, true);
		// The codes are joined by '#', the way hasCountryCode splits them.
		SharedPrefs.setCountryCode(app, "+44#+91");
		SharedPrefs.setAutoReplyCallSet(app, true);
		SharedPrefs.setAutoReplyCall(app, "Busy");
		SharedPrefs.setShowNotification(app, false);
		SharedPrefs.setForegroundNotificationOn(app, false);
		startService();
		assertFalse(ring("+15551230000"));
		assertTrue(ring("+919876543210"));
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// The auto-reply goes to the blocked number with the stored text.
		assertEquals("+919876543210", sms.getDestinationAddress());
		assertEquals("Busy", sms.getText());
		// The call notification and the foreground notification are both off.
		assertEquals(0, shadowOf(notificationManager()).size());

		SharedPrefs.setShowNotification(app, true);
		SharedPrefs.setInternationBlocking(app, false);
		SharedPrefs.setBatteryCall(app, true);
		SharedPrefs.setBatteryPercentage(app, "20");
		// The broadcast is sticky, so isBatteryLow can read it with a null receiver; 50 of 100 is
		// 50 percent, which is not below 20.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
		assertFalse(ring("+15551230000"));
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 15).putExtra(BatteryManager.EXTRA_SCALE, 100));
		// 15 percent is below 20, so the call is blocked.
		assertTrue(ring("+15551230000"));
		Notification notice = shadowOf(notificationManager()).getAllNotifications().get(0);
		// The count is 2: the international block and this one are the two calls logged in this
		// test.
		assertEquals(app.getString(R.string.noti_call_blocked, 2),
				notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}
