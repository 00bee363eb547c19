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
import com.dorvatec.spamcallblocker.pro.prefs.CallUtils;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;

/**
 * Lists the date formats, each with today's date in it; a tap stores the chosen one.
 */
public class ChooseDateFormatActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_list_layout);
		findViewById(R.id.title_bar_view).setBackgroundColor(BootstrapHelper.getInstance().getThemeColor(this, -1));
		((TextView) findViewById(R.id.title_textview)).setText(R.string.date_format_label);

		final String[] formats = getResources().getStringArray(R.array.date_formats);
		String[] items = new String[formats.length];
		for (int i = 0; i < formats.length; i++) {
			items[i] = formats[i] + " - " + CallUtils.getFormattedDate(formats[i]);
		}

		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, items));
		listView.setItemChecked(SharedPrefs.getDateFormatPosition(this), true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SharedPrefs.setDateFormat(ChooseDateFormatActivity.this, formats[position]);
				SharedPrefs.setDateFormatPosition(ChooseDateFormatActivity.this, position);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
