/*
 * Shows the "white" number list, with the whitelist label as the title of the add dialog.
 */
package com.dorvatec.spamcallblocker.pro.activity;

import android.os.Bundle;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.helper.BootstrapHelper;

/**
 * The whitelist: numbers that are never blocked.
 */
public class WhiteListActivity extends NumberListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whitelist_layout);
		findViewById(R.id.title_bar_view).setBackgroundColor(BootstrapHelper.getInstance().getThemeColor(this, -1));
		// Called after setContentView, because showNumberList needs list_view and add_button from
		// this layout.
		showNumberList("white", R.string.whitelist_label);
	}
}
