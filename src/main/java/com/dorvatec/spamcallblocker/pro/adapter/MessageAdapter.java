package com.dorvatec.spamcallblocker.pro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dorvatec.spamcallblocker.pro.model.Message2;

import java.util.ArrayList;

// TODO: placeholder
public class MessageAdapter extends BaseAdapter {

	public interface Listener {
		void onSmsItemClicked(int position, Message2 item);

		void onItemSelected(int position, Message2 item);

		void onItemLongClicked(int position, Message2 item);

		void onItemActionClicked(int position, Message2 item);

		void onItemExpanded(Message2 item, LinearLayout expanded, int position);
	}

	private final Context context;
	private Listener listener;
	private ArrayList<Message2> messages = new ArrayList<Message2>();

	public MessageAdapter(Context context) {
		this.context = context;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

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
		return getMessage(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
