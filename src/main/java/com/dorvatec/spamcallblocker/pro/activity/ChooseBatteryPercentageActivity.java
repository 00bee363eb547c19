package com.dorvatec.spamcallblocker.pro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.helper.BootstrapHelper;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;

import java.util.Arrays;

/**
 * Lists the battery levels below which calls can be blocked; a tap stores the chosen one.
 */
public class ChooseBatteryPercentageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_list_layout);
		findViewById(R.id.title_bar_view).setBackgroundColor(BootstrapHelper.getInstance().getThemeColor(this, -1));
		((TextView) findViewById(R.id.title_textview)).setText(R.string.battery_level_label);

		final String[] percentages = getResources().getStringArray(R.array.battery_percentages);
		String[] items = new String[percentages.length];
		for (int i = 0; i < percentages.length; i++) {
			items[i] = String.format(getString(R.string.below_battery), percentages[i]) + "%";
		}

		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, items));
		// The stored value is checked, so the default (10, position unset) shows right too.
		listView.setItemChecked(Arrays.asList(percentages).indexOf(SharedPrefs.getBatteryPercentage(this)), true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SharedPrefs.setBatteryPercentage(ChooseBatteryPercentageActivity.this, percentages[position]);
				SharedPrefs.setBatteryPercentagePosi(ChooseBatteryPercentageActivity.this, position);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
