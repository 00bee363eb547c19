/*
 * Lists "Default" followed by every notification tone RingtoneManager reports, and saves the
 * tapped tone's Uri string together with its list position.
 */
package com.dorvatec.spamcallblocker.pro.activity;

import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Bundle;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;

import java.util.ArrayList;

/**
 * Lists "Default" and the device's notification tones; a tap stores the chosen tone's Uri, or
 * "Default".
 */
public class NotificationToneActivity extends ChoiceListActivity {

	/**
	 * Parallel to the displayed names: index i in tones is the value saved for row i.
	 */
	private final ArrayList<String> tones = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> names = new ArrayList<String>();
		names.add("Default");
		// "Default" takes position 0 in both lists, so each device tone sits one place lower than
		// its cursor row.
		tones.add("Default");
		RingtoneManager manager = new RingtoneManager(this);
		manager.setType(RingtoneManager.TYPE_NOTIFICATION);
		Cursor cursor = manager.getCursor();
		while (cursor != null && cursor.moveToNext()) {
			names.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
			// getRingtoneUri takes the cursor's position, so it must be read while the cursor
			// still points at this row.
			tones.add(manager.getRingtoneUri(cursor.getPosition()).toString());
		}
		// The saved position is checked; if the device's tone list changes, it can point at a
		// different tone or beyond the end.
		showChoices(R.string.sound_tone_label, names, SharedPrefs.getNotificationTonePosition(this));
	}

	@Override
	protected void onChosen(int position) {
		SharedPrefs.setNotificationTone(this, tones.get(position));
		SharedPrefs.setNotificationTonePosition(this, position);
	}
}
