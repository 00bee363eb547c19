/*
 * Handles boot and user-unlock broadcasts. After a boot or reboot it re-arms alarms, schedules the
 * daily update one day ahead and starts the blocking service when its saved status is on. When the
 * user unlocks the device, it counts blocked calls and messages on a background task. It then
 * shows a notification summarizing them, or cancels that notification when there is nothing to
 * report.
 */
package com.dorvatec.spamcallblocker.pro;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dorvatec.spamcallblocker.pro.data.BlockStats;
import com.dorvatec.spamcallblocker.pro.helper.NotificationHelper;
import com.dorvatec.spamcallblocker.pro.prefs.CallUtils;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;

public class SpamCallProBootReceiver extends BroadcastReceiver {

	/**
	 * Kept from the last onReceive so the background task can use it.
	 */
	private Context context;
	private BlockedCountTask queryTask;
	private String blockedText;

	public SpamCallProBootReceiver() {
		blockedText = "";
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		// Either a boot-completed or a reboot action takes this branch.
		if ((intent != null
				&& context != null && intent.getAction().equals(
				Intent.ACTION_BOOT_COMPLETED))
				|| (intent.getAction().equals(Intent.ACTION_REBOOT))) {
			CallUtils.rescheduleAlarms(this.context);
			// next day daily update
			CallUtils.scheduleDailyUpdate(this.context, AlarmManager.INTERVAL_DAY);

			if (SharedPrefs.getServiceStatus(context)) {
				context.startService(new Intent(context,
						SpamCallProBlockageService.class));
			}
		} else if (intent != null && context != null
				&& intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {

			refreshBlockedCount();
		}
	}

	private void refreshBlockedCount() {
		// Cancels an earlier task held by this receiver instance before starting a new one.
		if (queryTask != null) {
			queryTask.cancel(true);
			queryTask = null;
		}
		queryTask = new BlockedCountTask();
		queryTask.execute();
	}

	private class BlockedCountTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			computeBlockedText(context);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (context != null) {
				super.onPostExecute(result);
				if (!TextUtils.isEmpty(blockedText)) {
					NotificationHelper.getInstance().showNotification(
							context, blockedText, true);
				} else {
					NotificationHelper.getInstance().cancelNotification(context);
				}
			}
		}
	}

	/**
	 * Builds the text from counts of type "call" and "message". For example, 3 calls and 0
	 * messages uses noti_call_blocked with 3; 3 and 2 switches to noti_call_sms_blocked with both
	 * numbers; 0 and 2 uses noti_sms_blocked. With both counts at zero, or with notifications
	 * turned off, blockedText keeps its earlier value.
	 */
	private void computeBlockedText(Context context) {
		try {

			if (SharedPrefs.getShowNotification(context)) {

				int blockedCalls = BlockStats.getBlockedCount(
						context, "call");
				int blockedSms = BlockStats.getBlockedCount(
						context, "message");

				if (blockedCalls > 0) {
					blockedText = String.format(
							context.getString(R.string.noti_call_blocked),
							blockedCalls);

					if (blockedSms > 0) {
						blockedText = String.format(context
								.getString(R.string.noti_call_sms_blocked),
								blockedCalls, blockedSms);
					}
				} else if (blockedSms > 0) {
					blockedText = String.format(
							context.getString(R.string.noti_sms_blocked),
							blockedSms);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
