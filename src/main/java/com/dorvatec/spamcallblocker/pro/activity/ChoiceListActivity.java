/*
 * Base for the single-choice settings screens. A subclass builds its item labels and calls
 * showChoices from onCreate, which lays out choose_list_layout, tints the title bar and checks the
 * given position. A tap passes its position to the subclass's onChosen, then the screen returns
 * RESULT_OK and closes, so a calling screen can reread the stored setting when its result arrives.
 */
package com.dorvatec.spamcallblocker.pro.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.helper.BootstrapHelper;

import java.util.List;

/**
 * A titled single-choice list (choose_list_layout): a tap hands the position to onChosen, then
 * the screen finishes with RESULT_OK.
 */
public abstract class ChoiceListActivity extends Activity {

	/**
	 * Must be called from onCreate; it sets the content view itself, so subclasses do not call
	 * setContentView. The checked position must match the order of items.
	 */
	protected void showChoices(int titleId, List<String> items, int checked) {
		setContentView(R.layout.choose_list_layout);
		findViewById(R.id.title_bar_view).setBackgroundColor(BootstrapHelper.getInstance().getThemeColor(this, -1));
		((TextView) findViewById(R.id.title_textview)).setText(titleId);

		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, items));
		listView.setItemChecked(checked, true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The choice is stored before setResult and finish, so the caller never gets
				// RESULT_OK before the new value is saved.
				onChosen(position);
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/** Stores the choice at the position. */
	protected abstract void onChosen(int position);
}
