package com.dorvatec.spamcallblocker.pro.activity;

import android.os.Bundle;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;

import java.util.Arrays;

/**
 * Lists the battery levels below which calls can be blocked; a tap stores the chosen one.
 */
public class ChooseBatteryPercentageActivity extends ChoiceListActivity {

	private String[] percentages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		percentages = getResources().getStringArray(R.array.battery_percentages);
		String[] items = new String[percentages.length];
		for (int i = 0; i < percentages.length; i++) {
			items[i] = String.format(getString(R.string.below_battery), percentages[i]) + "%";
		}
		// The stored value is checked, so the default (10, position unset) shows right too.
		showChoices(R.string.battery_level_label, Arrays.asList(items),
				Arrays.asList(percentages).indexOf(SharedPrefs.getBatteryPercentage(this)));
	}

	@Override
	protected void onChosen(int position) {
		SharedPrefs.setBatteryPercentage(this, percentages[position]);
		SharedPrefs.setBatteryPercentagePosi(this, position);
	}
}
