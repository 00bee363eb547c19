/*
 * Edits the blocking window as two times of day stored as minutes after midnight. The pickers are
 * filled from the saved values; saving writes both values, turns schedule blocking on, sends the
 * SCHEDULE_ENABLED broadcast, returns RESULT_OK and closes.
 */
package com.dorvatec.spamcallblocker.pro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.helper.BootstrapHelper;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;

/**
 * The hours in which calls are blocked. Saving stores them (minutes after midnight) and turns
 * schedule blocking on.
 */
@SuppressWarnings("deprecation")
public class ScheduleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_layout);
		findViewById(R.id.title_bar_view).setBackgroundColor(BootstrapHelper.getInstance().getThemeColor(this, -1));

		final TimePicker fromPicker = (TimePicker) findViewById(R.id.from_timepicker);
		final TimePicker toPicker = (TimePicker) findViewById(R.id.to_timepicker);
		// A saved value of 1350 gives hour 1350 / 60 = 22 and minute 1350 % 60 = 30, that is
		// 22:30.
		fromPicker.setCurrentHour(SharedPrefs.getScheduleFrom(this) / 60);
		fromPicker.setCurrentMinute(SharedPrefs.getScheduleFrom(this) % 60);
		toPicker.setCurrentHour(SharedPrefs.getScheduleTo(this) / 60);
		toPicker.setCurrentMinute(SharedPrefs.getScheduleTo(this) % 60);

		findViewById(R.id.save_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reverse of the split above: 22:30 is saved as 22 * 60 + 30 = 1350.
				SharedPrefs.setScheduleFrom(ScheduleActivity.this, fromPicker.getCurrentHour() * 60 + fromPicker.getCurrentMinute());
				SharedPrefs.setScheduleTo(ScheduleActivity.this, toPicker.getCurrentHour() * 60 + toPicker.getCurrentMinute());
				// The flag is saved before the broadcast, so a receiver that reads SharedPrefs
				// sees blocking on.
				SharedPrefs.setScheduleBlockingOn(ScheduleActivity.this, true);
				sendBroadcast(new Intent("vblocker.intent.action.SCHEDULE_ENABLED"));
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
