package com.dorvatec.spamcallblocker.pro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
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
 * The whitelist: numbers that are never blocked. Add one from the title bar; a long press
 * removes one.
 */
public class WhiteListActivity extends Activity {

	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whitelist_layout);
		findViewById(R.id.title_bar_view).setBackgroundColor(BootstrapHelper.getInstance().getThemeColor(this, -1));

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				BlockStats.removeNumber(WhiteListActivity.this, adapter.getItem(position), "white");
				onNumbersChanged();
				return true;
			}
		});
		findViewById(R.id.add_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddDialog();
			}
		});
		loadNumbers();
	}

	private void loadNumbers() {
		adapter.clear();
		adapter.addAll(BlockStats.getNumbers(this, "white"));
	}

	/**
	 * Reloads the list, and rebuilds the number map the call handler asks.
	 */
	private void onNumbersChanged() {
		loadNumbers();
		SettingsChangeNotifier.getInstance().notifyChanged(this);
	}

	private void showAddDialog() {
		View layout = getLayoutInflater().inflate(R.layout.delete_custom_dialog_view, null);
		layout.findViewById(R.id.contents_view).setBackgroundDrawable(
				BootstrapHelper.getInstance().getDialogBackground(this, -1));
		((TextView) layout.findViewById(R.id.title_textview)).setText(R.string.whitelist_label);
		((TextView) layout.findViewById(R.id.message_textview)).setText(R.string.whitelist_add_msg);
		final EditText numberText = (EditText) layout.findViewById(R.id.number_edittext);

		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		layout.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = numberText.getText().toString().trim();
				if (TextUtils.isEmpty(number)) {
					CallUtils.showToast(WhiteListActivity.this, getString(R.string.enter_number));
				} else {
					BlockStats.addNumber(WhiteListActivity.this, number, null, "white");
					dialog.dismiss();
					onNumbersChanged();
				}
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
