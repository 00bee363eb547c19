package com.dorvatec.spamcallblocker.pro.helper;

import com.dorvatec.spamcallblocker.pro.model.Message2;

import java.util.ArrayList;

/**
 * Holds the last search results, so that the detail screen can show one of them by position.
 */
public class MessageStore {

	private static MessageStore instance;

	private ArrayList<Message2> messages = new ArrayList<Message2>();

	public static synchronized MessageStore getInstance() {
		if (instance == null) {
			instance = new MessageStore();
		}
		return instance;
	}

	public void setMessages(ArrayList<Message2> messages) {
		this.messages = messages;
	}

	public ArrayList<Message2> getMessages() {
		return messages;
	}
}
