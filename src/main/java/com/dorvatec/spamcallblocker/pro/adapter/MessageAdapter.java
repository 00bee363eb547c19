/*
 * Feeds a list of Message2 entries to a list view, one message_row per entry, with the date in the
 * saved date format. Taps on the number, a long press on it, the action button and the expand
 * button are passed to the Listener with the row's position and entry. Whether the body is shown
 * comes from each entry's expanded flag, so expanding a row means updating that flag.
 */
package com.dorvatec.spamcallblocker.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.model.Message2;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The rows of the search results: number, name, date, an action button and an expandable body.
 */
public class MessageAdapter extends BaseAdapter {

	/**
	 * Callbacks for row gestures. onItemSelected is part of the contract, but no view here calls
	 * it.
	 */
	public interface Listener {
		void onSmsItemClicked(int position, Message2 item);

		void onItemSelected(int position, Message2 item);

		void onItemLongClicked(int position, Message2 item);

		void onItemActionClicked(int position, Message2 item);

		void onItemExpanded(Message2 item, LinearLayout expanded, int position);
	}

	private final Context context;
	/**
	 * Must be set before rows can be tapped; the click handlers call it without a null check.
	 */
	private Listener listener;
	private ArrayList<Message2> messages = new ArrayList<Message2>();

	public MessageAdapter(Context context) {
		this.context = context;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Keeps the given list itself rather than a copy, and redraws the rows.
	 */
	public void setMessages(ArrayList<Message2> messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}

	public Message2 getMessage(int position) {
		return messages.get(position);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the entry's own id, which search fills from the blocked_log row id.
		return getMessage(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, so every field and listener below is set again on
		// each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.message_row, parent, false);
		}
		final Message2 item = getMessage(position);
		final LinearLayout expanded = (LinearLayout) convertView.findViewById(R.id.expanded_view);
		TextView number = (TextView) convertView.findViewById(R.id.number_textview);
		number.setText(item.getNumber());
		((TextView) convertView.findViewById(R.id.name_textview)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.date_textview)).setText(new SimpleDateFormat(
				SharedPrefs.getDateFormat(context)).format(new Date(item.getDate())));
		((TextView) convertView.findViewById(R.id.body_textview)).setText(item.getBody());
		// Set on every bind, because a recycled row may still show another entry's expanded state.
		expanded.setVisibility(item.isExpanded() ? View.VISIBLE : View.GONE);

		number.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSmsItemClicked(position, item);
			}
		});
		number.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				listener.onItemLongClicked(position, item);
				return true;
			}
		});
		convertView.findViewById(R.id.action_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemActionClicked(position, item);
			}
		});
		convertView.findViewById(R.id.expand_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row's expanded view is passed on, so the listener can show or hide it
				// directly.
				listener.onItemExpanded(item, expanded, position);
			}
		});
		return convertView;
	}
}
