package com.dorvatec.spamcallblocker.pro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.SpamCallBlockerProApplication;
import com.dorvatec.spamcallblocker.pro.data.BlockStats;
import com.dorvatec.spamcallblocker.pro.helper.BootstrapHelper;
import com.dorvatec.spamcallblocker.pro.helper.SettingsChangeNotifier;
import com.dorvatec.spamcallblocker.pro.prefs.CallUtils;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;
import com.github.orangegangsters.lollipin.lib.managers.AppLock;

import java.io.File;

/**
 * The home screen: the block list, and the way to search and settings.
 */
public class HomeActivity extends Activity {

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_layout);
		findViewById(R.id.title_bar_view).setBackgroundColor(
				BootstrapHelper.getInstance().getPrimaryColor(this, -1));
		findViewById(R.id.rootview).setBackgroundColor(
				BootstrapHelper.getInstance().getBackgroundColor(this, -1));

		listView = (ListView) findViewById(R.id.list_view);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				BlockStats.removeNumber(HomeActivity.this,
						(String) parent.getItemAtPosition(position), "block");
				SettingsChangeNotifier.getInstance().notifyChanged(HomeActivity.this);
				updateList();
				return true;
			}
		});
		findViewById(R.id.add_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNumberDialog();
			}
		});
		findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this, SearchActivity.class));
			}
		});
		findViewById(R.id.settings_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this, SettingsActivity.class));
			}
		});
		updateList();

		if (SharedPrefs.getPasswordEnabled(this) && SharedPrefs.getPasswordSet(this)
				&& !SpamCallBlockerProApplication.isUnlocked(this)) {
			Intent intent = new Intent(this, PasswordActivity.class);
			intent.putExtra(AppLock.EXTRA_TYPE, AppLock.UNLOCK_PIN);
			startActivity(intent);
		}
		openDownload(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		openDownload(intent);
	}

	/**
	 * The download notification's intent: "type" "2" opens the file at "url".
	 */
	private void openDownload(Intent intent) {
		String url = intent.getStringExtra("url");
		if ("2".equals(intent.getStringExtra("type")) && url != null) {
			Intent viewIntent = new Intent(Intent.ACTION_VIEW);
			viewIntent.setDataAndType(Uri.fromFile(new File(url)), MimeTypeMap.getSingleton()
					.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
			try {
				startActivity(viewIntent);
			} catch (ActivityNotFoundException e) {

			}
		}
	}

	private void updateList() {
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				BlockStats.getNumbers(this, "block")));
	}

	private void showNumberDialog() {
		final View layout = getLayoutInflater().inflate(R.layout.delete_custom_dialog_view, null);
		layout.findViewById(R.id.title_bar_view).setBackgroundColor(
				BootstrapHelper.getInstance().getPrimaryColor(this, -1));
		layout.findViewById(R.id.contents_view).setBackgroundDrawable(
				BootstrapHelper.getInstance().getDialogBackground(this, -1));
		((TextView) layout.findViewById(R.id.title_textview)).setText(R.string.add_number);
		final EditText numberEditText = (EditText) layout.findViewById(R.id.number_edittext);

		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(layout);
		layout.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = numberEditText.getText().toString().trim();
				if (number.length() == 0) {
					CallUtils.showToast(HomeActivity.this, getString(R.string.enter_number));
					return;
				}
				CallUtils.performAction(HomeActivity.this, number, null,
						CallUtils.ACTION_BLOCK_NUMBER);
				updateList();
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
