/*
 * Builds the app's single notification and decides, for each incoming call, whether to end it.
 * handleIncomingCall checks the whitelist and the schedule first and then the blocking rules,
 * looking numbers up in the map that SettingsChangeNotifier keeps. blockCall ends the call, logs
 * it through BlockStats, and may notify and send the auto-reply SMS. The stateReset flag lets
 * blockCall act once per call. The notification settings are cached in fields by prepare, so sound
 * and vibration stay off on an instance until prepare or update has run on it.
 */
package com.dorvatec.spamcallblocker.pro.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.telecom.TelecomManager;
import android.telephony.SmsManager;
import android.support.v4.app.NotificationCompat;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.SpamCallBlockerProApplication;
import com.dorvatec.spamcallblocker.pro.activity.HomeActivity;
import com.dorvatec.spamcallblocker.pro.data.BlockStats;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;

import java.util.Calendar;

/**
 * The app's notification (blocked counts, blocked calls), and, as the blocking service's call
 * handler, what happens to an incoming call.
 */
public class NotificationHelper {

	/**
	 * Every notification uses this one id, so each new one replaces the one before.
	 */
	private static final int NOTIFICATION_ID = 1001;

	private static NotificationHelper instance;

	private NotificationManager notificationManager;
	private boolean showNotification;
	private boolean sound;
	private boolean vibration;
	private String tone;
	private boolean stateReset = true;

	public static synchronized NotificationHelper getInstance() {
		if (instance == null) {
			instance = new NotificationHelper();
		}
		return instance;
	}

	/**
	 * A call handler of its own, for the blocking service.
	 */
	public static NotificationHelper createInstance() {
		return new NotificationHelper();
	}

	public void initialize(Context ctx) {
		notificationManager = (NotificationManager) ctx.getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Reads the notification settings.
	 */
	public void prepare(Context ctx) {
		showNotification = SharedPrefs.getShowNotification(ctx);
		sound = SharedPrefs.getSound(ctx);
		vibration = SharedPrefs.getVibration(ctx);
		tone = SharedPrefs.getNotificationTone(ctx);
	}

	/**
	 * After the settings are saved: reads them again, and cancels the notification when it is off.
	 */
	public void update(Context ctx) {
		prepare(ctx);
		if (!showNotification) {
			cancelNotification(ctx);
		}
	}

	/**
	 * Shows the text; unless quiet, with the sound, tone and vibration that the settings ask for.
	 */
	public void showNotification(Context ctx, String text, boolean quiet) {
		if (notificationManager == null) {
			initialize(ctx);
		}
		PendingIntent intent = PendingIntent.getActivity(ctx, 0,
				new Intent(ctx, HomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
				.setSmallIcon(R.drawable.service_running_icon)
				.setContentTitle(ctx.getString(R.string.app_name))
				.setContentText(text).setContentIntent(intent).setAutoCancel(true);
		if (!quiet) {
			if (sound) {
				// The stored value "Default" picks the system notification sound; any other value
				// is parsed as a ringtone URI string.
				builder.setSound("Default".equals(tone)
						? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
						: Uri.parse(tone));
			}
			if (vibration) {
				builder.setDefaults(Notification.DEFAULT_VIBRATE);
			}
		}
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}

	public void cancelNotification(Context ctx) {
		if (notificationManager == null) {
			initialize(ctx);
		}
		notificationManager.cancel(NOTIFICATION_ID);
	}

	public AudioManager getAudioManager(Context ctx) {
		return (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * No digits, or one of the negative codes phones use ("-1", "-2").
	 */
	public boolean isPrivateNumber(String number) {
		// For example, null, "Private" and "-2" count as private, while "+1 555" does not; "-2x"
		// does not either, because the trimmed text must be a minus sign followed only by digits.
		return number == null || !number.matches(".*\\d.*") || number.trim().matches("-\\d+");
	}

	/**
	 * A new call, which may be blocked once.
	 */
	public void resetState() {
		stateReset = true;
	}

	public void setStateReset(boolean reset) {
		stateReset = reset;
	}

	public void handleIncomingCall(Context ctx, String number, int ringerMode) {
		SettingsChangeNotifier numbers = SettingsChangeNotifier.getInstance();
		// A whitelisted number gets through only while the whitelist is enabled. With scheduled
		// blocking on, any call outside the window returns before any rule is checked.
		if (SharedPrefs.getWhitelistEnabled(ctx) && numbers.isWhitelisted(number)
				|| SharedPrefs.getScheduleBlockingOn(ctx) && !isInSchedule(ctx)) {
			return;
		}
		String name = numbers.getContactName(number);
		// "block listed numbers" is stored under block_private_number (SettingsActivity.bindViews)
		if (BlockStats.getCallBlockingState(ctx) && (SharedPrefs.getBlockAllNumber(ctx)
				|| SharedPrefs.getBlockPrivateNumber(ctx) && numbers.isBlocked(number))
				|| SharedPrefs.getBlockUnknownNumber(ctx) && name == null
				|| SharedPrefs.getInternationBlocking(ctx) && hasCountryCode(ctx, number)
				|| SharedPrefs.getBatteryCall(ctx) && isBatteryLow(ctx)) {
			// Because && binds tighter than ||, the call-blocking state gates only the block-all
			// and block-list terms. The unknown-number, country-code and low-battery rules block
			// on their own. The name is null for any number that is not a contact, and that is
			// what the unknown rule tests.
			blockCall(ctx, number, name, ringerMode);
		}
	}

	public void blockPrivateCall(Context ctx, String number, int ringerMode) {
		if (SharedPrefs.getBlockPrivateNumberCall(ctx)) {
			// logged as SearchActivity's rows read a call without a number
			blockCall(ctx, "Empty number", null, ringerMode);
		}
	}

	/**
	 * Inside the schedule's from-to window (minutes after midnight), which may cross midnight.
	 */
	private boolean isInSchedule(Context ctx) {
		Calendar now = Calendar.getInstance();
		int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		int from = SharedPrefs.getScheduleFrom(ctx);
		int to = SharedPrefs.getScheduleTo(ctx);
		// For example, a window from 1320 (22:00) to 360 (06:00) crosses midnight, so 1410 and 300
		// are inside and 720 is not. When from equals to, the first branch can never hold, so the
		// window is empty.
		return from <= to ? minutes >= from && minutes < to : minutes >= from || minutes < to;
	}

	/**
	 * The chosen codes are joined by '#', each with its '+', e.g. "+44#+91".
	 */
	private boolean hasCountryCode(Context ctx, String number) {
		String codes = SharedPrefs.getCountryCode(ctx);
		if (codes != null) {
			for (String code : codes.split("#")) {
				// Empty pieces, such as one left by a trailing '#', are skipped, because every
				// string starts with the empty string.
				if (code.length() > 0 && number.startsWith(code)) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isBatteryLow(Context ctx) {
		Intent battery = ctx.getApplicationContext().registerReceiver(null,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery == null) {
			return false;
		}
		// The level is scaled to a percentage, so 15 of 100 gives 15. A missing level gives
		// -1*100/100 = -1, which the next line rejects.
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100
				/ battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// Only a level strictly below the stored threshold counts as low, so with "20" a level of
		// 20 is not low. The stored string must parse as an int.
		return level >= 0 && level < Integer.parseInt(SharedPrefs.getBatteryPercentage(ctx));
	}

	@SuppressWarnings("deprecation")
	private void blockCall(Context ctx, String number, String name, int ringerMode) {
		// Keeps a single call from being acted on twice; the flag is cleared here and set again
		// only through resetState or setStateReset.
		if (!stateReset) {
			return;
		}
		stateReset = false;
		AudioManager audioManager = getAudioManager(ctx);
		// The ringer is silenced around endCall and then set back to the mode the caller passed
		// in.
		audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		((TelecomManager) ctx.getSystemService(Context.TELECOM_SERVICE)).endCall();
		audioManager.setRingerMode(ringerMode);
		BlockStats.logBlocked(ctx, number,
				name != null ? name : SpamCallBlockerProApplication.getUnknownText(), "call", null);
		if (SharedPrefs.getShowNotification(ctx)) {
			// The notification goes through getInstance(), so the sound and vibration cached there
			// apply even when this handler came from createInstance. The text carries the running
			// total of blocked calls.
			getInstance().showNotification(ctx, ctx.getString(R.string.noti_call_blocked,
					BlockStats.getBlockedCount(ctx, "call")), false);
		}
		// Private numbers never get the auto-reply, and that includes the "Empty number" text from
		// blockPrivateCall, which has no digits.
		if (SharedPrefs.getAutoReplyCallSet(ctx) && !isPrivateNumber(number)) {
			SmsManager.getDefault().sendTextMessage(number, null,
					SharedPrefs.getAutoReplyCall(ctx), null, null);
		}
	}
}
