/*
 * Lets the user tick any number of countries and saves them as two '#'-joined strings in
 * SharedPrefs. The country_names and country_codes arrays are paired by index: row i shows
 * names[i] with codes[i], and the saved names and codes come out in the same order. The stored
 * name string is split at '#' to tick the rows on entry, and pressing Done rebuilds both strings
 * from the ticked rows before returning RESULT_OK.
 */
package com.dorvatec.spamcallblocker.pro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.helper.BootstrapHelper;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Multiple choice of the countries whose calls international blocking blocks. Done stores the
 * chosen names and their dialling codes, each joined by '#'.
 */
public class ChooseCountryCodeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_code_layout);
		findViewById(R.id.title_bar_view).setBackgroundColor(BootstrapHelper.getInstance().getThemeColor(this, -1));

		final String[] names = getResources().getStringArray(R.array.country_names);
		final String[] codes = getResources().getStringArray(R.array.country_codes);
		String[] items = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			// A name "Canada" with code "+1" shows as "Canada (+1)". The codes array must have at
			// least as many entries as the names array.
			items[i] = names[i] + " (" + codes[i] + ")";
		}

		final ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, items));
		// Ticks are restored by name, not by position, so reordering the arrays keeps earlier
		// choices. An empty stored string splits to one empty entry, which matches no country.
		List<String> chosen = Arrays.asList(SharedPrefs.getCountryName(this).split("#"));
		for (int i = 0; i < names.length; i++) {
			listView.setItemChecked(i, chosen.contains(names[i]));
		}

		findViewById(R.id.done_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both lists are filled in the same loop, so the n-th saved name and the n-th
				// saved code always belong together. If nothing is ticked, both strings are saved
				// empty.
				List<String> chosenNames = new ArrayList<String>();
				List<String> chosenCodes = new ArrayList<String>();
				for (int i = 0; i < names.length; i++) {
					if (listView.isItemChecked(i)) {
						chosenNames.add(names[i]);
						chosenCodes.add(codes[i]);
					}
				}
				SharedPrefs.setCountryName(ChooseCountryCodeActivity.this, TextUtils.join("#", chosenNames));
				SharedPrefs.setCountryCode(ChooseCountryCodeActivity.this, TextUtils.join("#", chosenCodes));
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
