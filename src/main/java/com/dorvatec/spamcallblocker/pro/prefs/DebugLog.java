/*
 * Thin wrappers over android.util.Log: debug level with a given tag or the app tag, and info level
 * with the app tag.
 */
package com.dorvatec.spamcallblocker.pro.prefs;

import android.util.Log;

public class DebugLog {

	private static final String TAG = "SpamCallBlockerPro";

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void print(String msg) {
		Log.i(TAG, msg);
	}
}
