/*
 * Shows the static whats_new_layout with its title bar tinted in the theme color.
 */
package com.dorvatec.spamcallblocker.pro.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.helper.BootstrapHelper;

/**
 * Shows what is new in this version.
 */
public class WhatsNewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whats_new_layout);
		findViewById(R.id.title_bar_view).setBackgroundColor(BootstrapHelper.getInstance().getThemeColor(this, -1));
	}
}
