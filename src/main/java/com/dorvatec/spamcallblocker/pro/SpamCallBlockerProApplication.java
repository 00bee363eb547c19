/*
 * Sets up process-wide state when the app process starts. It copies a bundled SQLite asset into
 * the app's databases folder on first run. It then caches the application context, the premium
 * flag, a shared DatabaseHelper, a store page URL built from the package name and the localized
 * "unknown" label in static fields for other classes to read. The startup task initializes
 * helpers, enables the app lock screen, creates the ads provider and starts the blocking service
 * when the saved status says it should be on. A static flag records whether the lock screen has
 * been passed.
 */
package com.dorvatec.spamcallblocker.pro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.github.orangegangsters.lollipin.lib.managers.LockManager;
import com.dorvatec.spamcallblocker.pro.activity.PasswordActivity;
import com.dorvatec.spamcallblocker.pro.helper.BootstrapHelper;
import com.dorvatec.spamcallblocker.pro.helper.NotificationHelper;
import com.dorvatec.spamcallblocker.pro.database.DatabaseHelper;
import com.dorvatec.spamcallblocker.pro.prefs.CallUtils;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SpamCallBlockerProApplication extends Application {

	/**
	 * Set once in onCreate and shared by the whole process through the static getters below.
	 */
	private static DatabaseHelper sharedHelper;
	private static Context appContext;
	private static String storeUrl;
	private static String unknownText;

	private AdsProvider adsProvider;

	/**
	 * Process-wide and not persisted, so every new process starts locked; lock() and unlock() flip
	 * it, and isUnlocked reads it regardless of the activity passed.
	 */
	private static boolean unlocked = false;
	private static boolean premiumEnabled;

	@Override
	public void onCreate() {
		super.onCreate();

		// Must come first, because the DatabaseHelper and the startup task read appContext from
		// this static field.
		setAppContext(getApplicationContext());
		// The copy runs before the DatabaseHelper is constructed and before the premium check.
		createDatabaseIfMissing();
		premiumEnabled = CallUtils.isPremiumEnabled();
		sharedHelper = new DatabaseHelper(appContext);

		storeUrl = "http://play.google.com/store/apps/details?id=" + appContext.getPackageName();
		unknownText = appContext.getResources().getString(R.string.unknown);

		// Runs synchronously on the main thread inside onCreate; it is a Runnable but is not
		// posted to any handler or thread.
		startupTask.run();
	}

	Runnable startupTask = new Runnable() {

		@Override
		public void run() {
			BootstrapHelper.getInstance().initialize(appContext);
			NotificationHelper.getInstance().initialize(appContext);
			NotificationHelper.getInstance().prepare(appContext);

			adsProvider = new AdsProvider(getApplicationContext());

			setupPasswordLock();

			// The service is started only when it is not already running and the saved service
			// status is on. The running check uses the package name plus the simple class name,
			// which is the service's full name because it lives in this package.
			if (!CallUtils.isServiceRunning(appContext,
					appContext.getPackageName() + "."
							+ SpamCallProBlockageService.class.getSimpleName())
					&& SharedPrefs.getServiceStatus(appContext)) {
				appContext.startService(new Intent(appContext,
						SpamCallProBlockageService.class));
			}
		}
	};

	public static boolean isUnlocked(Activity activity) {
		return unlocked;
	}

	public static void unlock() {
		unlocked = true;
	}

	public static void lock() {
		unlocked = false;
	}

	public static DatabaseHelper getSharedHelper() {
		return sharedHelper;
	}

	/**
	 * Points the lock library at PasswordActivity as the lock screen and sets its logo; it is
	 * called once, from the startup task.
	 */
	private void setupPasswordLock() {
		LockManager lockManager = LockManager
				.getInstance();
		lockManager.enableAppLock(appContext, PasswordActivity.class);
		lockManager.getAppLock().setLogoId(R.drawable.security_lock);
	}

	/**
	 * The null check lets both onLowMemory and onTerminate call this without destroying twice.
	 * After a low-memory release, this class does not recreate the ads provider.
	 */
	private void releaseAds() {
		if (adsProvider != null) {
			adsProvider.destroy();
			adsProvider = null;
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		releaseAds();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		releaseAds();
	}

	public static String getUnknownText() {
		return unknownText;
	}

	public static String getStoreUrl() {
		return storeUrl;
	}

	private static void setAppContext(Context appContext) {
		SpamCallBlockerProApplication.appContext = appContext;
	}

	public static Context getAppContext() {
		return SpamCallBlockerProApplication.appContext;
	}

	/**
	 * Copies the asset vblocker.sqlite into databases/vblocker.db only when the databases folder
	 * does not exist yet. An existing folder, even one without the file, returns at once.
	 */
	private void createDatabaseIfMissing() {

		// Locks on the Application instance, so two calls in this process cannot copy at the same
		// time.
		synchronized (SpamCallBlockerProApplication.this) {
			File dir = new File("/data/data/" + this.getPackageName()
					+ "/databases");
			File databaseFile = new File("/data/data/" + this.getPackageName()
					+ "/databases/" + "vblocker.db");
			InputStream is = null;
			OutputStream os = null;
			try {
				if (dir.exists()) {
					return;
				}
				dir.mkdir();
				if (!databaseFile.exists()) {
					databaseFile.createNewFile();
				}
				// ---- Start Copy...
				is = this.getResources().getAssets()
						.open("vblocker.sqlite");
				os = new FileOutputStream(databaseFile);
				// Copies in 1 KB chunks; the loop ends when read returns -1 at end of stream or a
				// zero-length read.
				byte[] buffer = new byte[1024];
				int length;
				while ((length = is.read(buffer)) > 0) {
					os.write(buffer, 0, length);
				}
				// Close the streams
				is.close();
				os.close();
				// ---- Copy End.
			} catch (Exception e) {
				// no partial database, and no folder, so that the next start copies it again
				databaseFile.delete();
				dir.delete();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					if (os != null) {
						os.close();
					}
				} catch (Exception e) {

				}
			}
		}
	}
}
