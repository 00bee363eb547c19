package com.dorvatec.spamcallblocker.pro.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.activity.HomeActivity;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;

/**
 * The app's notification (blocked counts, blocked calls), and, as the blocking service's call
 * handler, what happens to an incoming call.
 */
public class NotificationHelper {

	private static final int NOTIFICATION_ID = 1001;

	private static NotificationHelper instance;

	private NotificationManager notificationManager;
	private boolean showNotification;
	private boolean sound;
	private boolean vibration;
	private String tone;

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

	// TODO(call handler): isPrivateNumber, resetState, setStateReset, handleIncomingCall, blockPrivateCall
	public boolean isPrivateNumber(String number) {
		return false;
	}

	public void resetState() {
	}

	public void setStateReset(boolean reset) {
	}

	public void handleIncomingCall(Context ctx, String number, int ringerMode) {
	}

	public void blockPrivateCall(Context ctx, String number, int ringerMode) {
	}
}
