/*
 * The PIN screen, based on lollipin's AppLockActivity. A successful entry in unlock mode marks the
 * app unlocked through SpamCallBlockerProApplication; the forgot link only shows a message dialog.
 */
package com.dorvatec.spamcallblocker.pro.activity;

import android.app.AlertDialog;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.SpamCallBlockerProApplication;
import com.github.orangegangsters.lollipin.lib.managers.AppLock;
import com.github.orangegangsters.lollipin.lib.managers.AppLockActivity;

/**
 * The PIN screen. The extra "type" is lollipin's: enable (0), change (2) or unlock (4).
 */
public class PasswordActivity extends AppLockActivity {

	@Override
	public void showForgotDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.password_protection)
				.setMessage(R.string.password_forgot_msg)
				.setPositiveButton(R.string.ok, null).show();
	}

	@Override
	public void onPinFailure(int attempts) {
	}

	@Override
	public void onPinSuccess(int attempts) {
		// Only unlock mode unlocks the app; a successful enable or change of the PIN leaves the
		// unlock state as it is.
		if (getType() == AppLock.UNLOCK_PIN) {
			SpamCallBlockerProApplication.unlock();
		}
	}
}
