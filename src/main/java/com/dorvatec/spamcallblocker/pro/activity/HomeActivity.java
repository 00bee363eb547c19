/*
 * Sets up the home screen on top of NumberListActivity: it colors the title bar and background,
 * wires the search and settings buttons and shows the "block" list. On creation it starts the PIN
 * screen when a password is enabled and set but the app is not yet unlocked. Both onCreate and
 * onNewIntent pass the intent to openDownload, so a download notification can open its file
 * whether or not the screen was already running.
 */
package com.dorvatec.spamcallblocker.pro.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.SpamCallBlockerProApplication;
import com.dorvatec.spamcallblocker.pro.helper.BootstrapHelper;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;
import com.github.orangegangsters.lollipin.lib.managers.AppLock;

import java.io.File;

/**
 * The home screen: the block list, and the way to search and settings.
 */
public class HomeActivity extends NumberListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_layout);
		findViewById(R.id.title_bar_view).setBackgroundColor(
				BootstrapHelper.getInstance().getPrimaryColor(this, -1));
		findViewById(R.id.rootview).setBackgroundColor(
				BootstrapHelper.getInstance().getBackgroundColor(this, -1));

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
		// Must come after setContentView, because showNumberList looks up list_view and add_button
		// in the current layout.
		showNumberList("block", R.string.add_number);

		// All three conditions must hold: protection turned on, a PIN stored and no unlock yet in
		// this application session. The PIN screen is started on top of this one in unlock mode.
		if (SharedPrefs.getPasswordEnabled(this) && SharedPrefs.getPasswordSet(this)
				&& !SpamCallBlockerProApplication.isUnlocked(this)) {
			Intent intent = new Intent(this, PasswordActivity.class);
			intent.putExtra(AppLock.EXTRA_TYPE, AppLock.UNLOCK_PIN);
			startActivity(intent);
		}
		// Runs after the PIN check, so the file viewer opens above the PIN screen if both start.
		openDownload(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent instead of the one that
		// first started the activity.
		setIntent(intent);
		openDownload(intent);
	}

	/**
	 * The download notification's intent: "type" "2" opens the file at "url".
	 */
	private void openDownload(Intent intent) {
		String url = intent.getStringExtra("url");
		// Any other "type", or a missing "url", leaves the intent unused.
		if ("2".equals(intent.getStringExtra("type")) && url != null) {
			Intent viewIntent = new Intent(Intent.ACTION_VIEW);
			// The MIME type is guessed from the file's extension, for example "report.pdf" gives
			// the PDF type; an unknown extension gives null and the viewer gets no type.
			viewIntent.setDataAndType(Uri.fromFile(new File(url)), MimeTypeMap.getSingleton()
					.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
			try {
				startActivity(viewIntent);
			} catch (ActivityNotFoundException e) {

			}
		}
	}
}
