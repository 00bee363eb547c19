/*
 * Static access to the app's shared SQLite database for three tables: blocked_log holds blocked
 * calls and messages, number_list holds the "block" and "white" numbers, and blocking_state holds
 * the on or off flag per kind. Each method opens the database through the application's shared
 * helper and closes its own cursor in a finally block. search turns a day or month name into a
 * half-open time range for querying the log.
 */
package com.dorvatec.spamcallblocker.pro.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvatec.spamcallblocker.pro.SpamCallBlockerProApplication;
import com.dorvatec.spamcallblocker.pro.model.Message2;
import com.dorvatec.spamcallblocker.pro.prefs.MonthNames;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Reads and writes the blocked log, the number lists and the blocking state.
 */
public class BlockStats {

	/**
	 * The shared helper opens the database on demand, so calls after the helper was closed get a
	 * newly opened database.
	 */
	private static SQLiteDatabase getDatabase() {
		return SpamCallBlockerProApplication.getSharedHelper().getWritableDatabase();
	}

	public static int getBlockedCount(Context ctx, String type) {
		Cursor cursor = getDatabase().rawQuery(
				"SELECT COUNT(*) FROM blocked_log WHERE type = ?",
				new String[] { type });
		try {
			// COUNT(*) always gives one row; the 0 fallback only covers an empty cursor.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Logs a blocked call or message, and returns its row id.
	 */
	public static long logBlocked(Context ctx, String number, String name,
			String type, String body) {
		ContentValues values = new ContentValues();
		values.put("number", number);
		values.put("name", name);
		values.put("type", type);
		values.put("body", body);
		// The date is the time of logging in epoch milliseconds, the same scale search uses for
		// its ranges.
		values.put("date", System.currentTimeMillis());
		return getDatabase().insert("blocked_log", null, values);
	}

	public static void deleteLog(Context ctx, long id) {
		getDatabase().delete("blocked_log", "_id = ?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * Searches the blocked log for a day ("d MonthName yyyy") or a month ("MonthName yyyy"),
	 * newest first. The flags pick calls and messages; neither picks both.
	 */
	public static ArrayList<Message2> search(Context ctx, String keyword,
			boolean includeCalls, boolean includeSms) {
		// Three words mean a day, any other count a month, so "14 March 2024" is read as a day and
		// "March 2024" as a month.
		String[] parts = keyword.trim().split(" ");
		boolean byDay = parts.length == 3;
		int month = Arrays.asList(MonthNames.NAMES).indexOf(parts[byDay ? 1 : 0]);
		// The month word must equal an entry in MonthNames.NAMES exactly, case included.
		if (month < 0) {
			throw new IllegalArgumentException("Unknown month in " + keyword);
		}
		Calendar from = Calendar.getInstance();
		// clear() drops the current time, so the range starts at local midnight on the first day.
		from.clear();
		// The index in MonthNames.NAMES is used as Calendar's month, which counts from 0. For "14
		// March 2024", from is midnight on that day and to is midnight on the next day; for "March
		// 2024", from is the 1st and to is the 1st of the following month.
		from.set(Integer.parseInt(parts[byDay ? 2 : 1]), month,
				byDay ? Integer.parseInt(parts[0]) : 1);
		Calendar to = (Calendar) from.clone();
		// add rolls over month and year ends, so 31 December moves to 1 January of the next year.
		to.add(byDay ? Calendar.DAY_OF_MONTH : Calendar.MONTH, 1);

		String selection = "date >= ? AND date < ?";
		ArrayList<String> args = new ArrayList<String>();
		args.add(String.valueOf(from.getTimeInMillis()));
		args.add(String.valueOf(to.getTimeInMillis()));
		// With exactly one flag set, only that type is returned; with both set or both cleared,
		// the type is not filtered.
		if (includeCalls != includeSms) {
			selection += " AND type = ?";
			args.add(includeCalls ? "call" : "message");
		}
		ArrayList<Message2> messages = new ArrayList<Message2>();
		Cursor cursor = getDatabase().query("blocked_log",
				new String[] { "_id", "number", "name", "type", "body", "date" },
				selection, args.toArray(new String[args.size()]), null, null,
				"date DESC");
		try {
			while (cursor.moveToNext()) {
				// Columns are read by index in the order of the projection above.
				messages.add(new Message2(cursor.getLong(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3),
						cursor.getString(4), cursor.getLong(5)));
			}
		} finally {
			cursor.close();
		}
		return messages;
	}

	public static void setCallBlockingState(Context ctx, boolean enabled) {
		setBlockingState("call", enabled);
	}

	public static void setSmsBlockingState(Context ctx, boolean enabled) {
		setBlockingState("message", enabled);
	}

	/**
	 * On while unset.
	 */
	public static boolean getCallBlockingState(Context ctx) {
		Cursor cursor = getDatabase().rawQuery(
				"SELECT enabled FROM blocking_state WHERE kind = ?",
				new String[] { "call" });
		try {
			// No row for "call" counts as enabled; a stored 0 is the only way to read false.
			return !cursor.moveToFirst() || cursor.getInt(0) != 0;
		} finally {
			cursor.close();
		}
	}

	private static void setBlockingState(String kind, boolean enabled) {
		ContentValues values = new ContentValues();
		values.put("kind", kind);
		values.put("enabled", enabled ? 1 : 0);
		// Inserts the row, or replaces the conflicting one when a constraint on the table is hit.
		getDatabase().insertWithOnConflict("blocking_state", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Adds a number to a list ("block" or "white"), once.
	 */
	public static void addNumber(Context ctx, String number, String name,
			String list) {
		// Duplicates are checked by reading the whole list and comparing exact strings, so "+1
		// 555" and "+1555" count as different numbers.
		if (getNumbers(ctx, list).contains(number)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("number", number);
		values.put("name", name);
		values.put("list", list);
		getDatabase().insert("number_list", null, values);
	}

	public static void removeNumber(Context ctx, String number, String list) {
		// Removes every row with this number in this list and leaves the same number in the other
		// list alone.
		getDatabase().delete("number_list", "number = ? AND list = ?",
				new String[] { number, list });
	}

	public static ArrayList<String> getNumbers(Context ctx, String list) {
		ArrayList<String> numbers = new ArrayList<String>();
		// Sorted by _id, so numbers come back in the order they were added.
		Cursor cursor = getDatabase().query("number_list",
				new String[] { "number" }, "list = ?", new String[] { list },
				null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				numbers.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return numbers;
	}
}
