package com.dorvatec.spamcallblocker.pro.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the blocked log, the block and white lists and the blocking state.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "vblocker.db";

	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// type is 'call' or 'message'; date is in millis
		db.execSQL("CREATE TABLE blocked_log (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " number TEXT, name TEXT, type TEXT, body TEXT, date INTEGER)");
		// list is 'block' or 'white'
		db.execSQL("CREATE TABLE number_list (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " number TEXT, name TEXT, list TEXT)");
		// kind is 'call' or 'message'
		db.execSQL("CREATE TABLE blocking_state (kind TEXT PRIMARY KEY, enabled INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
