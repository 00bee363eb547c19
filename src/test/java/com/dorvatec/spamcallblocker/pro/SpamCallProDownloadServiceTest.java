/*
 * Tests the download service's intent handling against a local HTTP server and Robolectric
 * shadows. A download intent carries a URL and a file name. The service writes to a name.download
 * file in the public downloads folder, resumes from that file's length with a Range request,
 * renames it on success, and posts progress, completion or failure notifications; clicking the
 * completion notification opens HomeActivity. The other actions set preference flags, flush queued
 * analytics, rebuild the block map or reschedule the remove-ads reminder. Work posted to the
 * service's own looper and to the main looper must be idled before anything is asserted.
 */
package com.dorvatec.spamcallblocker.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;

import com.dorvatec.spamcallblocker.pro.activity.HomeActivity;
import com.dorvatec.spamcallblocker.pro.data.BlockStats;
import com.dorvatec.spamcallblocker.pro.helper.AnalyticsSender;
import com.dorvatec.spamcallblocker.pro.helper.SettingsChangeNotifier;
import com.dorvatec.spamcallblocker.pro.prefs.CallUtils;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpamCallProDownloadServiceTest {

	/**
	 * Prefix shared by the flag actions in the flag test; each action string is this prefix plus a
	 * suffix.
	 */
	private static final String ACTION = "android.action.example.spamcallblocker.pro.";

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Filled with the low byte of i * 7, so a resumed download joined at the wrong offset would
	 * not compare equal to the original.
	 */
	private final byte[] body = new byte[40000];
	private final File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	private SpamCallProDownloadService service;
	private NotificationManager notifications;
	private HttpServer server;
	private String url;

	@Before
	public void setUp() throws Exception {
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) (i * 7);
		}
		// Port 0 lets the system pick a free port, which is read back when building the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Paths starting with /whole ignore the Range header and always get a 200 with the
			// full body. Otherwise a header such as bytes=15000- is reduced to its digits, giving
			// from = 15000 and a 206 carrying the remaining 25000 bytes. Paths starting with
			// /missing answer 404 but still send the bytes.
			String range = exchange.getRequestURI().getPath().startsWith("/whole") ? null
					: exchange.getRequestHeaders().getFirst("Range");
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			boolean missing = exchange.getRequestURI().getPath().startsWith("/missing");
			exchange.sendResponseHeaders(missing ? 404 : range == null ? 200 : 206, body.length - from);
			exchange.getResponseBody().write(body, from, body.length - from);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/offer.pdf";
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		service = Robolectric.buildService(SpamCallProDownloadService.class).create().get();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowLooper.idleMainLooper();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * The service keeps its Looper in a private field named looper, read here by reflection;
	 * idling it runs whatever the service posted to that thread.
	 */
	private void download(String url, String fileName) {
		service.onHandleIntent(new Intent("download.action.example.spamcallblocker.pro.PromotionCallNSmsBlocker")
				.putExtra("url", url).putExtra("filename", fileName));
		shadowOf((Looper) ReflectionHelpers.getField(service, "looper")).idle();
	}

	private String lastText(String key) {
		// Idles the main looper first so the latest notification update is applied, then reads the
		// first posted notification.
		ShadowLooper.idleMainLooper();
		return String.valueOf(shadowOf(notifications).getAllNotifications().get(0).extras.getCharSequence(key));
	}

	@Test
	public void downloadShowsProgressThenOpensTheFileOnClick() throws Exception {
		download(url, "offer.pdf");
		// Runs exactly one main-looper task, which catches the progress notification before the
		// completion update replaces it.
		ShadowLooper.runMainLooperOneTask();
		Notification progress = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Download in progress", String.valueOf(progress.extras.getCharSequence(Notification.EXTRA_TEXT)));
		assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));

		assertEquals("Download complete", lastText(Notification.EXTRA_TITLE));
		assertEquals("Click to view", lastText(Notification.EXTRA_TEXT));
		File target = new File(downloads, "offer.pdf");
		assertArrayEquals(body, Files.readAllBytes(target.toPath()));
		// The temporary .download file must be gone once the finished file has been renamed into
		// place.
		assertFalse(new File(target + ".download").exists());
		Intent view = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(HomeActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(target.getPath(), view.getStringExtra("url"));
		assertEquals("2", view.getStringExtra("type"));

		// onDestroy must end the service's looper thread; the join waits at most five seconds for
		// it.
		Thread thread = ((Looper) ReflectionHelpers.getField(service, "looper")).getThread();
		service.onDestroy();
		thread.join(5000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void partialDownloadResumesAndFailuresAreReported() throws Exception {
		File target = new File(downloads, "offer.pdf");
		downloads.mkdirs();
		// A leftover of 15000 bytes makes the service request the rest from offset 15000. The null
		// file name makes it save as offer.pdf, the name taken from the URL.
		try (FileOutputStream partial = new FileOutputStream(target + ".download")) {
			partial.write(body, 0, 15000);
		}
		download(url, null);
		assertEquals("Click to view", lastText(Notification.EXTRA_TEXT));
		assertArrayEquals(body, Files.readAllBytes(target.toPath()));
		// a server that ignores the range: the whole file once
		File whole = new File(downloads, "whole.pdf");
		// A 15000-byte stub of zeros that the full 200 response must replace, not extend;
		// appending to it would leave 55000 bytes.
		Files.write(new File(whole + ".download").toPath(), new byte[15000]);
		download(url.replace("/offer", "/whole"), null);
		ShadowLooper.idleMainLooper();
		assertArrayEquals(body, Files.readAllBytes(whole.toPath()));
		whole.delete();

		notifications.cancelAll();
		// A name that climbs out of the folder writes nothing and posts no notification, and the
		// folder still holds only offer.pdf.
		download(url, "../offer.pdf");
		ShadowLooper.idleMainLooper();
		assertEquals(0, shadowOf(notifications).size());
		assertArrayEquals(new String[] { "offer.pdf" }, downloads.list());

		int closedPort;
		// Binds an ephemeral port and closes it straight away, so connecting to that port is
		// refused.
		try (ServerSocket socket = new ServerSocket(0, 1, server.getAddress().getAddress())) {
			closedPort = socket.getLocalPort();
		}
		download("http://127.0.0.1:" + closedPort + "/offer.pdf", "other.pdf");
		assertEquals("Download failed", lastText(Notification.EXTRA_TEXT));
		assertFalse(new File(downloads, "other.pdf").exists());
		// A 404 also ends in the failure notification and leaves no target file, even though the
		// server sends a body.
		download(url.replace("/offer", "/missing"), "other.pdf");
		assertEquals("Download failed", lastText(Notification.EXTRA_TEXT));
		assertFalse(new File(downloads, "other.pdf").exists());
	}

	@Test
	public void flagActionsStoreTheirFlagsSendAnalyticsAndRebuildTheMap() {
		SharedPreferences prefs = app.getSharedPreferences("spamcallblocker_pro_pref", Context.MODE_PRIVATE);
		// like_menu is set first so that like.stop has to switch it off.
		prefs.edit().putBoolean("like_menu", true).commit();
		service.onHandleIntent(new Intent(ACTION + "premium.added"));
		service.onHandleIntent(new Intent(ACTION + "banner.ads"));
		service.onHandleIntent(new Intent(ACTION + "like.stop"));
		assertTrue(SharedPrefs.getStrategicDialog(app));
		assertTrue(SharedPrefs.getAdsNeedsToShow(app));
		assertTrue(SharedPrefs.getBannerAdsEnabled(app));
		assertFalse(prefs.getBoolean("like_menu", true));
		// None of these three actions marks the user as premium.
		assertFalse(SharedPrefs.isPremiumUser(app));

		// The queued event is sent by the next daily update and logged under the Analytics tag. A
		// second daily update logs nothing, so sending empties the queue.
		AnalyticsSender.getInstance().sendEvent(app, "settings_saved");
		service.onHandleIntent(new Intent(CallUtils.ACTION_DAILY_UPDATE));
		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Analytics");
		assertEquals("settings_saved", sent.get(sent.size() - 1).msg);
		ShadowLog.clear();
		service.onHandleIntent(new Intent(CallUtils.ACTION_DAILY_UPDATE));
		assertTrue(ShadowLog.getLogsForTag("Analytics").isEmpty());

		BlockStats.addNumber(app, "555-0199", null, "block");
		// The map is rebuilt from stored numbers with non-digits removed, so the dashed entry
		// matches the plain digits.
		service.onHandleIntent(new Intent(CallUtils.ACTION_CREATE_MAP));
		assertTrue(SettingsChangeNotifier.getInstance().isBlocked("5550199"));
	}

	@Test
	public void removeAdsRemindsEveryTwoHoursUntilTheDayIsOver() {
		SharedPreferences prefs = app.getSharedPreferences("spamcallblocker_pro_pref", Context.MODE_PRIVATE);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// A stored hour of 24 still sets the dialog flag and schedules one remove-ads alarm two
		// hours out; 25 clears the flag and leaves no alarm.
		prefs.edit().putInt("remove_ads_hour", 24).commit();
		long now = System.currentTimeMillis();
		service.onHandleIntent(new Intent(CallUtils.ACTION_REMOVE_ADS));
		assertTrue(prefs.getBoolean("remove_ads_dialog", false));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(CallUtils.ACTION_REMOVE_ADS, shadowOf(alarm.operation).getSavedIntent().getAction());
		assertEquals(120L, (alarm.getTriggerAtMs() - now) / 60000L);

		prefs.edit().putInt("remove_ads_hour", 25).commit();
		service.onHandleIntent(new Intent(CallUtils.ACTION_REMOVE_ADS));
		assertFalse(prefs.getBoolean("remove_ads_dialog", true));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
