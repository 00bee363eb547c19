package com.dorvatec.spamcallblocker.pro.activity;

import android.app.Activity;

// TODO: placeholder
public class NotificationToneActivity extends Activity {
}
