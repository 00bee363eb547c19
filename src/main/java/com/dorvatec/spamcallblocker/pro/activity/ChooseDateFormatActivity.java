/*
 * Builds one label per entry in date_formats, shows the list with the saved position checked, and
 * on a tap saves both the format string and its position.
 */
package com.dorvatec.spamcallblocker.pro.activity;

import android.os.Bundle;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.prefs.CallUtils;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;

import java.util.Arrays;

/**
 * Lists the date formats, each with today's date in it; a tap stores the chosen one.
 */
public class ChooseDateFormatActivity extends ChoiceListActivity {

	private String[] formats;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		formats = getResources().getStringArray(R.array.date_formats);
		String[] items = new String[formats.length];
		for (int i = 0; i < formats.length; i++) {
			// Each label shows the pattern and today's date in it, for example the pattern
			// followed by " - " and today's date rendered with it.
			items[i] = formats[i] + " - " + CallUtils.getFormattedDate(formats[i]);
		}
		// The saved position, not the saved format, picks the checked row, so it is only right
		// while date_formats keeps its order.
		showChoices(R.string.date_format_label, Arrays.asList(items), SharedPrefs.getDateFormatPosition(this));
	}

	@Override
	protected void onChosen(int position) {
		SharedPrefs.setDateFormat(this, formats[position]);
		SharedPrefs.setDateFormatPosition(this, position);
	}
}
