/*
 * Reads the feedback text and, unless it is blank, opens a mail app through a chooser with the app
 * name as subject and the text as body, then closes.
 */
package com.dorvatec.spamcallblocker.pro.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.helper.BootstrapHelper;
import com.dorvatec.spamcallblocker.pro.prefs.CallUtils;

/**
 * Sends the user's feedback by e-mail.
 */
public class FeedBackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		findViewById(R.id.title_bar_view).setBackgroundColor(BootstrapHelper.getInstance().getThemeColor(this, -1));

		final EditText feedbackText = (EditText) findViewById(R.id.feedback_edittext);
		findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed first, so input made only of spaces counts as empty and
				// shows the feedback_empty toast instead of sending.
				String feedback = feedbackText.getText().toString().trim();
				if (TextUtils.isEmpty(feedback)) {
					CallUtils.showToast(FeedBackActivity.this, getString(R.string.feedback_empty));
					return;
				}
				// ACTION_SENDTO with a mailto: Uri limits the choice to apps that handle e-mail;
				// the address comes from the feedback_email string.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				intent.putExtra(Intent.EXTRA_TEXT, feedback);
				// The chooser lets the user pick the mail app, and copes with none.
				startActivity(Intent.createChooser(intent, getString(R.string.feedback_label)));
				// The screen closes as soon as the chooser starts, so returning from the mail app
				// lands on the screen before this one.
				finish();
			}
		});
	}
}
