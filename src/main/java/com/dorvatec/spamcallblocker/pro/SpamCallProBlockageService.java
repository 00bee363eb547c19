/*
 * Keeps blocking active as a long-running started service. On each start it shows a foreground
 * notification, registers the phone-state receiver and a contacts observer once, rebuilds the task
 * scheduler's map and schedules the next rebuild two hours ahead. Other classes reach the call
 * handler, task scheduler and message store through lazily created static fields, so these work
 * even before the service starts. Contact changes are forwarded to the scheduler as a contacts
 * task. shutdown releases both listeners, leaves the foreground, stops the service and releases
 * the scheduler; onDestroy and a stop request with action.stop both reach it.
 */
package com.dorvatec.spamcallblocker.pro;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.support.v4.app.NotificationCompat;

import com.dorvatec.spamcallblocker.pro.activity.HomeActivity;
import com.dorvatec.spamcallblocker.pro.helper.MessageStore;
import com.dorvatec.spamcallblocker.pro.helper.NotificationHelper;
import com.dorvatec.spamcallblocker.pro.helper.SettingsChangeNotifier;
import com.dorvatec.spamcallblocker.pro.prefs.CallUtils;
import com.dorvatec.spamcallblocker.pro.prefs.DebugLog;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;

public class SpamCallProBlockageService extends Service {

	private SpamCallProActionsReceiver actionsReceiver;
	private ContactsObserver contactObserver;
	private final String smsAction = "android.provider.Telephony.SMS_RECEIVED";
	private final String phoneStateAction = "android.intent.action.PHONE_STATE";

	/**
	 * Created on first use by the getters below; volatile makes a published instance visible to
	 * other threads.
	 */
	public static volatile SettingsChangeNotifier taskScheduler;
	public static volatile NotificationHelper callHandler;
	public static volatile MessageStore spamCallManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Returns the same instance on every later call once the field is set.
	 */
	public static SettingsChangeNotifier getTaskScheduler() {
		if (taskScheduler == null) {
			taskScheduler = SettingsChangeNotifier.createInstance();
		}
		return taskScheduler;
	}

	public static NotificationHelper getCallHandler() {
		if (callHandler == null) {
			callHandler = NotificationHelper.createInstance();
		}
		return callHandler;
	}

	public static MessageStore getSpamCallManager() {
		if (spamCallManager == null) {
			spamCallManager = MessageStore.getInstance();
		}
		return spamCallManager;
	}

	@Override
	public void onCreate() {
		NotificationHelper.getInstance().initialize(this);
		// Only created here; onStartCommand registers it, and shutdown nulls it after
		// unregistering.
		actionsReceiver = new SpamCallProActionsReceiver();
	}

	/**
	 * Registered with a null handler, so onChange runs on a binder thread rather than the main
	 * thread. Each change under the contacts URI, descendants included, queues one contacts task.
	 */
	private class ContactsObserver extends ContentObserver {
		public ContactsObserver() {
			super(null);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			getTaskScheduler().runTask(SpamCallProBlockageService.this,
					SettingsChangeNotifier.TaskType.TASK_CONTACTS.getValue());
		}
	}

	@SuppressWarnings("deprecation")
	public void showForegroundNotification() {
		// With the preference on, posts an ongoing notification with id 10000 that opens
		// HomeActivity. Otherwise it builds a similar notification, passes it to startForeground
		// with id 0, then cancels notification id 0 through NotificationManager.
		if (SharedPrefs.getForegroundNotificationOn(this)) {

			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					new Intent(this, HomeActivity.class), 0);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					this);
			builder.setContentTitle(getString(R.string.app_name));
			builder.setContentText(getString(R.string.service_running));
			builder.setContentIntent(pendingIntent);
			builder.setSmallIcon(R.drawable.service_running_icon);
			builder.setWhen(System.currentTimeMillis());
			builder.setAutoCancel(false);
			builder.setOngoing(true);
			builder.setOnlyAlertOnce(true);
			startForeground(10000, builder.build());
		} else {

			@SuppressWarnings("deprecation")
			PendingIntent intent = PendingIntent.getActivity(this, 0,
					new Intent(this, HomeActivity.class), 0);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					this);
			builder.setSmallIcon(R.drawable.service_running_icon)
					.setTicker(getString(R.string.service_running))
					.setContentTitle(getString(R.string.app_name))
					.setContentText(getString(R.string.service_running)).setContentIntent(intent).setAutoCancel(false)
					.setOngoing(true).setOnlyAlertOnce(true);
			Notification notification = builder.build();

			notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
			startForeground(0, notification);
			NotificationManager notificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(0);
		}
	}

	@Override
	public void onDestroy() {
		try {
			CallUtils.handleServiceDestroyed(this);
			// Context.stopService ("action.stop" from the settings) ends here, not in stopService
			shutdown(this);
		} catch (Exception e) {

		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DebugLog.log("TEST","onStartCommand");

		showForegroundNotification();

		// registered once, on the first start; shutdown releases them
		if (contactObserver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(phoneStateAction);
			filter.setPriority(Integer.MAX_VALUE);
			registerReceiver(actionsReceiver, filter);

			contactObserver = new ContactsObserver();
			// register contact updates
			getApplicationContext().getContentResolver().registerContentObserver(
					ContactsContract.Contacts.CONTENT_URI, true, contactObserver);
		}

		// Rebuilds the map on every start command, including restarts after START_STICKY, not only
		// the first one.
		getTaskScheduler().createMap(this);

		// for scheduling create map
		try {
			// 7200000 ms is two hours; a scheduling failure is ignored so the start command still
			// returns normally.
			CallUtils.scheduleCreateMap(this, 7200000L);
		} catch (Exception e) {

		}
		DebugLog.log("TEST","scheduleMap START");

		// START_STICKY asks the system to recreate the service after it is killed; the intent it
		// then delivers may be null, and this method never reads it.
		return START_STICKY;
	}

	@Override
	public boolean stopService(Intent name) {

		DebugLog.log("TEST","stopService");

		// The intent must carry an action, since getAction() is dereferenced; only "action.stop"
		// runs shutdown here.
		if (name.getAction().equals("action.stop")) {
			shutdown(this);
		}
		return super.stopService(name);
	}

	/**
	 * Each listener is released only if still set and is then nulled, so a stop request followed
	 * by onDestroy does not unregister either one twice.
	 */
	public void shutdown(Context ctx) {
		if (actionsReceiver != null) {
			unregisterReceiver(actionsReceiver);
			actionsReceiver = null;
		}
		if (contactObserver != null) {
			getApplicationContext().getContentResolver().unregisterContentObserver(contactObserver);
			contactObserver = null;
		}

		// Stop any foreground services
		stopForeground(true);
		stopSelf();
		if (taskScheduler != null) {
			taskScheduler.release();
		}
	}
}
