/*
 * Reacts to phone-state broadcasts while the saved service status is on, passing each new call
 * state to the call handler shared through the blocking service. Repeats of the same state are
 * dropped by comparing with the last state kept in a static field. A ringing call whose number the
 * handler does not treat as private has its state reset and is handled normally. An empty or
 * private number goes straight to blockPrivateCall. Idle and off-hook states mark the handler's
 * state for reset.
 */
package com.dorvatec.spamcallblocker.pro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dorvatec.spamcallblocker.pro.prefs.DebugLog;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;

public class SpamCallProActionsReceiver extends BroadcastReceiver {
	/**
	 * Static so it survives across receiver instances in the process. For example, two RINGING
	 * broadcasts in a row are handled once, and a following IDLE lets a later RINGING through
	 * again.
	 */
	private static String lastCallState = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (SharedPrefs.getServiceStatus(context)) {
			String callState = intent
					.getStringExtra(TelephonyManager.EXTRA_STATE);
			if (TextUtils.isEmpty(callState)
					|| callState.equals(lastCallState)) {
				return;
			}
			// retain last state
			lastCallState = callState;

			String incomingNumber = intent
					.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

			AudioManager audioMgr = SpamCallProBlockageService.getCallHandler()
					.getAudioManager(context);
			// Read before the handler acts, so it is the ringer mode at the moment this broadcast
			// arrived; it is also passed to the handler and logged.
			int ringerMode = audioMgr.getRingerMode();
			DebugLog.log("TEST","CALL_STATE ::" + callState
					+ " number ::" + incomingNumber + " ringerMode:"
					+ ringerMode);
			if (TelephonyManager.EXTRA_STATE_RINGING.equals(callState)) {
				if (!TextUtils.isEmpty(incomingNumber)
						&& !SpamCallProBlockageService.getCallHandler().isPrivateNumber(
								incomingNumber)) {
					SpamCallProBlockageService.getCallHandler().resetState();
					SpamCallProBlockageService.getCallHandler().handleIncomingCall(context,
							incomingNumber, ringerMode);
				} else {
					// directly remove the call
					DebugLog.print("blockPrivateCall ");
					SpamCallProBlockageService.getCallHandler().blockPrivateCall(context,
							incomingNumber, ringerMode);
				}
	
			} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(callState)) {
				// reset the ringer mode
				audioMgr.setRingerMode(ringerMode);
				SpamCallProBlockageService.getCallHandler().setStateReset(true);
			} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(callState)) {
				// reset the call status
				SpamCallProBlockageService.getCallHandler().setStateReset(true);
			}
		}
	}
}
