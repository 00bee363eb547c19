/*
 * Shows one entry of the MessageStore list, picked by the "message_position" extra, with its date
 * in the saved date format. Delete removes the entry's row from the blocked log by id, returns
 * RESULT_OK and closes.
 */
package com.dorvatec.spamcallblocker.pro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.data.BlockStats;
import com.dorvatec.spamcallblocker.pro.helper.MessageStore;
import com.dorvatec.spamcallblocker.pro.model.Message2;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the search result at "message_position" of MessageStore; delete removes it from the log.
 */
public class MessageDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail_layout);
		// The position defaults to 0 when the extra is missing, and it must be a valid index into
		// the MessageStore list at the time this screen opens.
		final Message2 message = MessageStore.getInstance().getMessages()
				.get(getIntent().getIntExtra("message_position", 0));
		((TextView) findViewById(R.id.number_textview)).setText(message.getNumber());
		((TextView) findViewById(R.id.name_textview)).setText(message.getName());
		((TextView) findViewById(R.id.date_textview)).setText(new SimpleDateFormat(
				SharedPrefs.getDateFormat(this)).format(new Date(message.getDate())));
		((TextView) findViewById(R.id.body_textview)).setText(message.getBody());
		findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the database row is deleted; the MessageStore list still holds the entry,
				// so the caller uses RESULT_OK as the sign to reload.
				BlockStats.deleteLog(MessageDetailActivity.this, message.getId());
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
