package com.dorvatec.spamcallblocker.pro.activity;

import android.app.Activity;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.helper.BootstrapHelper;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;

import java.util.ArrayList;

/**
 * Lists "Default" and the device's notification tones; a tap stores the chosen tone's Uri, or
 * "Default".
 */
public class NotificationToneActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_list_layout);
		findViewById(R.id.title_bar_view).setBackgroundColor(BootstrapHelper.getInstance().getThemeColor(this, -1));
		((TextView) findViewById(R.id.title_textview)).setText(R.string.sound_tone_label);

		ArrayList<String> names = new ArrayList<String>();
		final ArrayList<String> tones = new ArrayList<String>();
		names.add("Default");
		tones.add("Default");
		RingtoneManager manager = new RingtoneManager(this);
		manager.setType(RingtoneManager.TYPE_NOTIFICATION);
		Cursor cursor = manager.getCursor();
		while (cursor != null && cursor.moveToNext()) {
			names.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
			tones.add(manager.getRingtoneUri(cursor.getPosition()).toString());
		}

		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		listView.setItemChecked(SharedPrefs.getNotificationTonePosition(this), true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SharedPrefs.setNotificationTone(NotificationToneActivity.this, tones.get(position));
				SharedPrefs.setNotificationTonePosition(NotificationToneActivity.this, position);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
