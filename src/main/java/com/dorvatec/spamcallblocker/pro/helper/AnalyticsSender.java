package com.dorvatec.spamcallblocker.pro.helper;

import android.content.Context;

import com.dorvatec.spamcallblocker.pro.prefs.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues analytics events; send() hands the queue on and empties it. The analytics service is not
 * part of the app: the events go to the debug log.
 */
public class AnalyticsSender {

	private static AnalyticsSender instance;

	private final List<String> events = new ArrayList<String>();

	public static synchronized AnalyticsSender getInstance() {
		if (instance == null) {
			instance = new AnalyticsSender();
		}
		return instance;
	}

	public synchronized void sendEvent(Context ctx, String event) {
		events.add(event);
	}

	public synchronized void send(Context ctx) {
		for (String event : events) {
			DebugLog.log("Analytics", event);
		}
		events.clear();
	}
}
