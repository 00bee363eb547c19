/*
 * Sends real system broadcasts to the boot receiver and reads the results back from Robolectric's
 * alarm, service and notification shadows. The first test checks that boot and reboot schedule two
 * download-service alarms, and that they start the blockage service only while the service status
 * flag is on. The second test checks that an unlock broadcast rebuilds or cancels the
 * blocked-count notification, depending on the block log and the show-notification preference.
 */
package com.dorvatec.spamcallblocker.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dorvatec.spamcallblocker.pro.data.BlockStats;
import com.dorvatec.spamcallblocker.pro.helper.NotificationHelper;
import com.dorvatec.spamcallblocker.pro.prefs.CallUtils;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SpamCallProBootReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Idling the main looper after sending delivers the broadcast, so each call returns with the
	 * receiver already run.
	 */
	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void bootAndRebootReArmAlarmsAndRestartTheService() {
		ShadowApplication shadowApp = shadowOf(app);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		shadowApp.clearStartedServices();

		// Read before the broadcast, so each trigger time minus now sits slightly above the
		// scheduled delay, and integer division by 60000 truncates it to whole minutes: two hours
		// give 120 and one day gives 1440.
		long now = System.currentTimeMillis();
		broadcast(Intent.ACTION_BOOT_COMPLETED);

		Map<String, Long> delays = new HashMap<String, Long>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			assertTrue(shadowOf(alarm.operation).isServiceIntent());
			assertEquals(SpamCallProDownloadService.class.getName(), intent.getComponent().getClassName());
			delays.put(intent.getAction(), (alarm.getTriggerAtMs() - now) / 60000L);
		}
		// The map is keyed by action, so this needs two alarms with distinct actions; two alarms
		// with the same action would collapse into one entry and fail the count.
		assertEquals(2, delays.size());
		assertEquals(120L, (long) delays.get(CallUtils.ACTION_CREATE_MAP));
		assertEquals(1440L, (long) delays.get(CallUtils.ACTION_DAILY_UPDATE));
		assertEquals(SpamCallProBlockageService.class.getName(),
				shadowApp.getNextStartedService().getComponent().getClassName());

		// With the status flag off, reboot still re-arms the alarms. The count staying at two
		// shows that the new alarms replace the earlier ones rather than adding to them, and no
		// service start is recorded.
		SharedPrefs.setServiceStatus(app, false);
		broadcast(Intent.ACTION_REBOOT);
		assertEquals(2, alarms.getScheduledAlarms().size());
		assertNull(shadowApp.getNextStartedService());
	}

	@Test
	public void unlockShowsTheBlockedCountsOrCancels() {
		// Runs AsyncTask work inline on the calling thread, so anything the receiver starts that
		// way finishes before the assertions.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// With nothing in the block log, unlocking cancels the notification shown just before.
		NotificationHelper.getInstance().showNotification(app, "old", true);
		broadcast(Intent.ACTION_USER_PRESENT);
		assertEquals(0, shadowOf(manager).size());

		long call = BlockStats.logBlocked(app, "5551234", "Spam", "call", null);
		SharedPrefs.setShowNotification(app, false);
		NotificationHelper.getInstance().showNotification(app, "old", true);
		broadcast(Intent.ACTION_USER_PRESENT);
		assertEquals(0, shadowOf(manager).size());

		SharedPrefs.setShowNotification(app, true);
		// With one blocked call and no messages, the text names calls only. Adding a message and
		// then deleting the call shows that each part of the count appears only when it is
		// non-zero.
		assertEquals("1 calls blocked", unlockText(manager));
		BlockStats.logBlocked(app, "5559876", null, "message", "win");
		assertEquals("1 calls and 1 messages blocked", unlockText(manager));
		BlockStats.deleteLog(app, call);
		assertEquals("1 messages blocked", unlockText(manager));
	}

	private String unlockText(NotificationManager manager) {
		broadcast(Intent.ACTION_USER_PRESENT);
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		assertEquals(1, shown.size());
		return String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
	}
}
