package com.dorvatec.spamcallblocker.pro.helper;

import android.content.Context;

/**
 * TODO(task scheduler): the number map the call handler asks.
 */
public class SettingsChangeNotifier {

	public enum TaskType {
		TASK_CONTACTS(1);

		private final int value;

		TaskType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private static SettingsChangeNotifier instance;

	public static synchronized SettingsChangeNotifier getInstance() {
		if (instance == null) {
			instance = new SettingsChangeNotifier();
		}
		return instance;
	}

	public static SettingsChangeNotifier createInstance() {
		return getInstance();
	}

	public void runTask(Context ctx, int task) {
	}

	public void createMap(Context ctx) {
	}

	public void notifyChanged(Context ctx) {
	}

	public void release() {
	}
}
