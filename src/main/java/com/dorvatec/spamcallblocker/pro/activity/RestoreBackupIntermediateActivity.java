/*
 * Runs one backup or restore while it is created, shows a toast with the outcome and finishes
 * without showing a screen. A backup copies the database file to vblocker_backup.db in the app's
 * external files directory and saves that path; a restore copies the file at the saved path back
 * over the database. The shared database helper is closed first in both cases, and an IOException
 * from either copy ends in the backup_failed toast.
 */
package com.dorvatec.spamcallblocker.pro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.SpamCallBlockerProApplication;
import com.dorvatec.spamcallblocker.pro.database.DatabaseHelper;
import com.dorvatec.spamcallblocker.pro.helper.SettingsChangeNotifier;
import com.dorvatec.spamcallblocker.pro.prefs.CallUtils;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Backs the database up to a file ("backup"), or copies that file back over it ("restore"), as
 * the extra "extra_type_for_restore_backup" says; then finishes.
 */
public class RestoreBackupIntermediateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The path of the live database file, whether or not it exists yet.
		File database = getDatabasePath(DatabaseHelper.DATABASE_NAME);
		// Closed, the database file holds every change; the helper reopens it on next use.
		SpamCallBlockerProApplication.getSharedHelper().close();
		try {
			// Any value other than "backup", including a missing extra, means restore.
			if ("backup".equals(getIntent().getStringExtra("extra_type_for_restore_backup"))) {
				// getExternalFilesDir(null) is the app's own folder on external storage; each
				// backup overwrites the same file.
				File backup = new File(getExternalFilesDir(null), "vblocker_backup.db");
				copyFile(database, backup);
				SharedPrefs.setBackupFile(this, backup.getAbsolutePath());
				CallUtils.showToast(this, getString(R.string.backup_done));
			} else {
				String backup = SharedPrefs.getBackupFile(this);
				// Restores only from a saved path that still exists; otherwise the no_backup toast
				// shows and the database is untouched.
				if (TextUtils.isEmpty(backup) || !new File(backup).exists()) {
					CallUtils.showToast(this, getString(R.string.no_backup));
				} else {
					copyFile(new File(backup), database);
					// After the copy, listeners are told that the data changed, since every list
					// and setting in the database may now differ.
					SettingsChangeNotifier.getInstance().notifyChanged(this);
					CallUtils.showToast(this, getString(R.string.restore_done));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			CallUtils.showToast(this, getString(R.string.backup_failed));
		}
		// Reached on success, on no backup and on failure alike.
		finish();
	}

	/**
	 * Copies in 1024-byte chunks and overwrites the target. If opening the output fails, the input
	 * stream is not yet in the try and is left open.
	 */
	private static void copyFile(File from, File to) throws IOException {
		InputStream is = new FileInputStream(from);
		OutputStream os = new FileOutputStream(to);
		try {
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of file; the loop also stops on a read of 0 bytes.
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}
		} finally {
			is.close();
			os.close();
		}
	}
}
