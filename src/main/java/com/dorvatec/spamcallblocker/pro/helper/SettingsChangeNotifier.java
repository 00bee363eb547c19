/*
 * Keeps a lookup map from a number's digits to its contact name and its block-list and whitelist
 * flags, rebuilt from the contacts provider and BlockStats. runTask queues a rebuild on a
 * single-thread executor created on first use, and notifyChanged rebuilds on the calling thread.
 * The lookup methods read whichever map was published last. The map is static, so every instance,
 * including one from createInstance, sees the same data.
 */
package com.dorvatec.spamcallblocker.pro.helper;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.dorvatec.spamcallblocker.pro.data.BlockStats;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The task scheduler: the number map (contacts, block list, whitelist) that the call handler asks,
 * keyed by the numbers' digits.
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

	private static class Entry {
		String name;
		boolean blocked;
		boolean white;
	}

	private static SettingsChangeNotifier instance;

	/**
	 * createMap fills a fresh map and only then assigns it here, so lookups never see a half-built
	 * map; volatile makes the new reference visible across threads.
	 */
	private static volatile Map<String, Entry> numberMap = new HashMap<String, Entry>();

	private ExecutorService taskThread;

	public static synchronized SettingsChangeNotifier getInstance() {
		if (instance == null) {
			instance = new SettingsChangeNotifier();
		}
		return instance;
	}

	/**
	 * A scheduler with a thread of its own, for the blocking service; the map is shared.
	 */
	public static SettingsChangeNotifier createInstance() {
		return new SettingsChangeNotifier();
	}

	public synchronized void runTask(final Context ctx, int task) {
		if (task != TaskType.TASK_CONTACTS.getValue()) {
			return;
		}
		if (taskThread == null) {
			// One thread runs queued rebuilds one after another. release discards it, and the next
			// runTask makes a new one.
			taskThread = Executors.newSingleThreadExecutor();
		}
		taskThread.execute(new Runnable() {
			@Override
			public void run() {
				createMap(ctx);
			}
		});
	}

	public void createMap(Context ctx) {
		Map<String, Entry> map = new HashMap<String, Entry>();
		// null where no contacts provider answers
		Cursor cursor = ctx.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.NUMBER, Phone.DISPLAY_NAME }, null, null, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					// Contacts are read first, and a later row with the same digits overwrites the
					// name. The list passes below only set flags, so a listed number that is not a
					// contact keeps a null name.
					getEntry(map, cursor.getString(0)).name = cursor.getString(1);
				}
			} finally {
				cursor.close();
			}
		}
		for (String number : BlockStats.getNumbers(ctx, "block")) {
			getEntry(map, number).blocked = true;
		}
		for (String number : BlockStats.getNumbers(ctx, "white")) {
			getEntry(map, number).white = true;
		}
		numberMap = map;
	}

	public void notifyChanged(Context ctx) {
		createMap(ctx);
	}

	public synchronized void release() {
		if (taskThread != null) {
			taskThread.shutdownNow();
			taskThread = null;
		}
	}

	public boolean isBlocked(String number) {
		Entry entry = numberMap.get(getKey(number));
		return entry != null && entry.blocked;
	}

	public boolean isWhitelisted(String number) {
		Entry entry = numberMap.get(getKey(number));
		return entry != null && entry.white;
	}

	/**
	 * The contact's name, or null when the number is not a contact.
	 */
	public String getContactName(String number) {
		Entry entry = numberMap.get(getKey(number));
		return entry != null ? entry.name : null;
	}

	private static Entry getEntry(Map<String, Entry> map, String number) {
		String key = getKey(number);
		Entry entry = map.get(key);
		if (entry == null) {
			entry = new Entry();
			map.put(key, entry);
		}
		return entry;
	}

	private static String getKey(String number) {
		// Only digits are kept, so "+1 (555) 010-1000" and "15550101000" share the key
		// "15550101000". "5550101000", without the country code, gets a different key.
		return number == null ? "" : number.replaceAll("\\D", "");
	}
}
