/*
 * Base for screens that show one number list from BlockStats. A subclass sets its own layout, then
 * calls showNumberList with the list name and the title for the add dialog. A long press removes a
 * number and the add button opens a dialog that adds one; after either change onNumbersChanged
 * notifies SettingsChangeNotifier and reloads the list from the database.
 */
package com.dorvatec.spamcallblocker.pro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.data.BlockStats;
import com.dorvatec.spamcallblocker.pro.helper.BootstrapHelper;
import com.dorvatec.spamcallblocker.pro.helper.SettingsChangeNotifier;
import com.dorvatec.spamcallblocker.pro.prefs.CallUtils;

/**
 * A screen that shows one number list ("block" or "white") in list_view: add_button adds a number
 * through the number dialog, a long press removes one; both rebuild the number map.
 */
public abstract class NumberListActivity extends Activity {

	/**
	 * The list name passed to BlockStats: "block" or "white" in the subclasses.
	 */
	private String list;
	private int dialogTitleId;
	private ListView listView;

	/**
	 * Precondition: setContentView has run with a layout holding list_view and add_button, since
	 * both are looked up here.
	 */
	protected void showNumberList(String list, int dialogTitleId) {
		this.list = list;
		this.dialogTitleId = dialogTitleId;
		listView = (ListView) findViewById(R.id.list_view);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's text is the number itself, so it is passed as the number to delete
				// from this list.
				BlockStats.removeNumber(NumberListActivity.this,
						(String) parent.getItemAtPosition(position), NumberListActivity.this.list);
				onNumbersChanged();
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
		});
		findViewById(R.id.add_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNumberDialog();
			}
		});
		updateList();
	}

	/**
	 * Listeners hear about the change first; the list is then reloaded from the database.
	 */
	private void onNumbersChanged() {
		SettingsChangeNotifier.getInstance().notifyChanged(this);
		updateList();
	}

	/**
	 * A new adapter is built each time from a fresh query, so the view always shows what the
	 * database holds.
	 */
	private void updateList() {
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				BlockStats.getNumbers(this, list)));
	}

	private void showNumberDialog() {
		final View layout = getLayoutInflater().inflate(R.layout.delete_custom_dialog_view, null);
		layout.findViewById(R.id.title_bar_view).setBackgroundColor(
				BootstrapHelper.getInstance().getPrimaryColor(this, -1));
		layout.findViewById(R.id.contents_view).setBackgroundDrawable(
				BootstrapHelper.getInstance().getDialogBackground(this, -1));
		((TextView) layout.findViewById(R.id.title_textview)).setText(dialogTitleId);
		final EditText numberEditText = (EditText) layout.findViewById(R.id.number_edittext);

		// The translucent, title-less theme lets delete_custom_dialog_view draw its own title bar
		// and background.
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(layout);
		layout.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = numberEditText.getText().toString().trim();
				// The number is trimmed first, so blank input shows the enter_number toast and
				// keeps the dialog open.
				if (number.length() == 0) {
					CallUtils.showToast(NumberListActivity.this, getString(R.string.enter_number));
					return;
				}
				// The number is stored with no name. addNumber ignores a number already in this
				// list, so a repeat changes nothing in the database, though listeners are still
				// notified.
				BlockStats.addNumber(NumberListActivity.this, number, null, list);
				onNumbersChanged();
				dialog.dismiss();
			}
		});
		layout.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
