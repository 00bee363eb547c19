/*
 * Collects static helpers: alarms that start SpamCallProDownloadService with one of three action
 * strings, restarting the blocking service, the Downloads folder, network checks, number taps, the
 * block action, banner ads, toasts, dates and tone names. Every alarm helper goes through
 * scheduleServiceAction and getServiceIntent, so an alarm is matched, replaced or cancelled by its
 * action alone.
 */
package com.dorvatec.spamcallblocker.pro.prefs;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.SpamCallBlockerProApplication;
import com.dorvatec.spamcallblocker.pro.SpamCallProBlockageService;
import com.dorvatec.spamcallblocker.pro.SpamCallProDownloadService;
import com.dorvatec.spamcallblocker.pro.data.BlockStats;
import com.dorvatec.spamcallblocker.pro.helper.SettingsChangeNotifier;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import adnetwork.BannerAdView;

public class CallUtils {

	public static final String ACTION_CREATE_MAP = "android.action.example.spamcallblocker.pro.create.map";
	public static final String ACTION_DAILY_UPDATE = "android.action.example.spamcallblocker.pro.google.analytic.send";
	public static final String ACTION_REMOVE_ADS = "android.action.example.spamcallblocker.pro.remove.ads";

	/** performAction: put the number on the block list. */
	public static final int ACTION_BLOCK_NUMBER = 1;

	/**
	 * Reads through the application context, so callers need no Context of their own.
	 */
	public static boolean isPremiumEnabled() {
		return SharedPrefs.isPremiumUser(SpamCallBlockerProApplication.getAppContext());
	}

	@SuppressWarnings("deprecation")
	public static boolean isServiceRunning(Context ctx, String className) {
		ActivityManager manager = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			// Compares fully qualified class names, such as
			// SpamCallProBlockageService.class.getName().
			if (className.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The blocking service starts again while the service status is on.
	 */
	public static void handleServiceDestroyed(Context ctx) {
		if (SharedPrefs.getServiceStatus(ctx)) {
			ctx.startService(new Intent(ctx, SpamCallProBlockageService.class));
		}
	}

	public static void scheduleCreateMap(Context ctx, long later) {
		scheduleServiceAction(ctx, ACTION_CREATE_MAP, later);
	}

	/**
	 * Alarms do not survive a reboot: arms them again.
	 */
	public static void rescheduleAlarms(Context ctx) {
		// 7200000 ms is two hours from now.
		scheduleCreateMap(ctx, 7200000L);
	}

	public static void scheduleDailyUpdate(Context ctx, long later) {
		scheduleServiceAction(ctx, ACTION_DAILY_UPDATE, later);
	}

	public static void scheduleRemoveAds(Context ctx, long later) {
		scheduleServiceAction(ctx, ACTION_REMOVE_ADS, later);
	}

	public static void cancelRemoveAds(Context ctx) {
		getAlarmManager(ctx).cancel(getServiceIntent(ctx, ACTION_REMOVE_ADS));
	}

	private static void scheduleServiceAction(Context ctx, String action, long later) {
		// RTC_WAKEUP wakes the device at the wall-clock time. set replaces any pending alarm whose
		// PendingIntent is equal to this one.
		getAlarmManager(ctx).set(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + later, getServiceIntent(ctx, action));
	}

	private static AlarmManager getAlarmManager(Context ctx) {
		return (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
	}

	private static PendingIntent getServiceIntent(Context ctx, String action) {
		Intent intent = new Intent(ctx, SpamCallProDownloadService.class);
		intent.setAction(action);
		// Every action uses request code 0; the intents differ only by action, which is enough to
		// keep the three PendingIntents apart. FLAG_UPDATE_CURRENT updates an existing one.
		// cancelRemoveAds works by building an equal PendingIntent.
		return PendingIntent.getService(ctx, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * The file in the Downloads folder; without a file name, the URL's last segment names it.
	 */
	public static File getDownloadFile(String url, String fileName) {
		if (TextUtils.isEmpty(fileName)) {
			// For example, a URL ending in /files/list.csv names the file list.csv. A URL with no
			// path segment yields null, and then this method returns null.
			fileName = Uri.parse(url).getLastPathSegment();
		}
		if (TextUtils.isEmpty(fileName)) {
			return null;
		}
		return new File(getDownloadDir(), fileName);
	}

	/**
	 * Bytes free in the Downloads folder.
	 */
	public static long getAvailableStorage() {
		return getDownloadDir().getUsableSpace();
	}

	private static File getDownloadDir() {
		File dir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// mkdirs creates the folder when it is missing and does nothing when it exists.
		dir.mkdirs();
		return dir;
	}

	@SuppressWarnings("deprecation")
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network, the info is null, which counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * Opens the dialer with the number.
	 */
	public static void handleNumberClick(Context ctx, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		// Needed because ctx may be a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * Copies the number to the clipboard.
	 */
	public static void handleNumberLongClick(Context ctx, String number) {
		ClipboardManager clipboard = (ClipboardManager) ctx
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// The number serves as both the clip's label and its text.
		clipboard.setPrimaryClip(ClipData.newPlainText(number, number));
		showToast(ctx, ctx.getString(R.string.number_copied, number));
	}

	public static int getDefaultAction() {
		return ACTION_BLOCK_NUMBER;
	}

	public static void performAction(Context ctx, String number, String name, int action) {
		if (action == ACTION_BLOCK_NUMBER) {
			BlockStats.addNumber(ctx, number, name, "block");
			// Rebuilds the number map on this thread at once, so the next incoming call already
			// sees the new block entry.
			SettingsChangeNotifier.getInstance().notifyChanged(ctx);
			showToast(ctx, ctx.getString(R.string.number_blocked, number));
		}
	}

	/**
	 * Shows the banner while banner ads are enabled and ads are not removed; else hides the view.
	 */
	public static void loadBannerAd(Activity activity, ViewGroup container, String adUnit) {
		if (SharedPrefs.getBannerAdsEnabled(activity) && !SharedPrefs.getRemoveAds(activity)) {
			// Clearing first keeps repeated calls from stacking banners.
			container.removeAllViews();
			container.addView(new BannerAdView(activity, adUnit));
			container.setVisibility(View.VISIBLE);
		} else {
			hideView(container);
		}
	}

	public static void hideView(View view) {
		view.setVisibility(View.GONE);
	}

	public static void showToast(Context ctx, String message) {
		Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
	}

	public static String getFormattedDate(String pattern) {
		// Formats the current time in the default locale.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * "Default", or the title of the chosen ringtone.
	 */
	public static String getToneName(Context ctx, String tone) {
		if (TextUtils.isEmpty(tone) || "Default".equals(tone)) {
			return "Default";
		}
		Ringtone ringtone = RingtoneManager.getRingtone(ctx, Uri.parse(tone));
		// A URI that no longer resolves to a ringtone also shows as "Default".
		return ringtone != null ? ringtone.getTitle(ctx) : "Default";
	}

	public static int millisToInt(long millis) {
		// The remainder by Integer.MAX_VALUE keeps the value in int range. For example, 2147483648
		// gives 1, and a negative input stays negative.
		return (int) (millis % Integer.MAX_VALUE);
	}
}
