package com.dorvatec.spamcallblocker.pro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;
import com.dorvatec.spamcallblocker.pro.AdsProvider;
import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.SpamCallBlockerProApplication;
import com.dorvatec.spamcallblocker.pro.SpamCallProBlockageService;
import com.dorvatec.spamcallblocker.pro.config.UrlConstants;
import com.dorvatec.spamcallblocker.pro.data.BlockStats;
import com.dorvatec.spamcallblocker.pro.lib.ViewAnimations;
import com.dorvatec.spamcallblocker.pro.prefs.CallUtils;
import com.dorvatec.spamcallblocker.pro.prefs.DebugLog;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;
import com.dorvatec.spamcallblocker.pro.helper.AnalyticsSender;
import com.dorvatec.spamcallblocker.pro.helper.BootstrapHelper;
import com.dorvatec.spamcallblocker.pro.helper.NotificationHelper;
import com.dorvatec.spamcallblocker.pro.helper.SettingsChangeNotifier;

/**
 * This class is used for managing application settings.
 * 
 */
public class SettingsActivity extends Activity {

	private Context activityContext;

	/**
	 * Loaded from and saved to the BlockPrivateNumber preference. Together with blockAllNumbers,
	 * it sets the call blocking state in SaveSettingsTask.
	 */
	private boolean blockListedNumbers;

	/**
	 * Last tapped block mode option (1 listed, 2 unknown, 3 all).
	 */
	private int selectedBlockMode;

	private boolean blockAllNumbers;

	/**
	 * Loaded from and saved to the BlockPrivateSms preference. It also feeds the SMS blocking
	 * state in SaveSettingsTask.
	 */
	private boolean blockListedSms;

	/**
	 * Loaded from and saved to the BlockAllSms preference. It also feeds the SMS blocking state in
	 * SaveSettingsTask.
	 */
	private boolean blockAllSms;

	private boolean blockUnknownNumbers;

	/**
	 * Loaded from and saved to the BlockUnknownSms preference.
	 */
	private boolean blockUnknownSms;

	private boolean smsNotificationEnabled;

	private boolean soundEnabled;

	private boolean vibrationEnabled;

	private boolean notificationEnabled;

	private boolean confirmationEnabled;

	/**
	 * Loaded from and saved to the BlockSeriesSms preference.
	 */
	private boolean seriesSmsBlockingEnabled;

	private boolean scheduleEnabled;

	private boolean passwordEnabled;

	/**
	 * Loaded from and saved to the AutoReplySmsSet preference.
	 */
	private boolean autoResponseSmsEnabled;

	private boolean autoResponseEnabled;

	private boolean batteryBlockingEnabled;

	private boolean batterySmsEnabled;

	private boolean callerPopupEnabled;

	private TextView dateFormatValue;

	private TextView soundToneValue;

	private TextView autoResponseText;

	private TextView batteryValue;

	private boolean voicemailBlockingEnabled;

	private boolean internationalBlockingEnabled;

	private boolean privateNumberBlockingEnabled;

	private boolean whitelistEnabled;

	private boolean allCallPopupEnabled;

	private boolean allUnknownPopupEnabled;

	private boolean seriesCallBlockingEnabled;

	private TextView internationalCallValue;

	/**
	 * Non-null exactly while the receiver is registered.
	 */
	private ActionBrodcastListener actionReceiver;

	private AnimCheckBox soundCheckBox;

	private AnimCheckBox vibrationCheckBox;

	private AnimCheckBox confirmationCheckBox;

	private AnimCheckBox passwordCheckBox;

	private AnimCheckBox notificationCheckBox;

	private AnimCheckBox blockAllCheckBox;

	private AnimCheckBox blockListedCheckBox;

	private AnimCheckBox blockUnknownCheckBox;

	private AnimCheckBox privateNumberCheckBox;

	private AnimCheckBox deleteLogCheckBox;

	private AnimCheckBox splashCheckBox;

	private AnimCheckBox statusIconCheckBox;

	private AnimCheckBox seriesCheckBox;

	private AnimCheckBox voicemailCheckBox;

	private AnimCheckBox internationalCheckBox;

	private AnimCheckBox autoResponseCheckBox;

	private AnimCheckBox scheduleCheckBox;

	private AnimCheckBox batteryCheckBox;

	private AnimCheckBox callerPopupCheckBox;

	private AnimCheckBox whitelistCheckBox;

	private AnimCheckBox allUnknownPopupCheckBox;

	private AnimCheckBox allCallPopupCheckBox;

	private RelativeLayout passwordLayout;

	private Dialog settingsChangeDialog;

	private Dialog deleteLogDialog;

	private Dialog restoreBackupDialog;

	private Dialog autoResponseDialog;

	private Dialog voicemailDialog;

	private Dialog passwordDialog;

	private FloatingActionButton doneButton;

	private RelativeLayout bottomAdsView;

	private RelativeLayout rootView;

	private RelativeLayout titleBarView;

	private RelativeLayout moreOptionLayout;

	/*
	 * Values loaded when the screen was bound, used to detect unsaved changes.
	 */
	private boolean blockListedCheckedOriginal;

	private boolean blockAllCheckedOriginal;

	private boolean autoResponseSmsCheckedOriginal;

	private boolean autoResponseCheckedOriginal;

	private boolean seriesCallBlockingEnabledOriginal;

	private boolean seriesSmsBlockingEnabledOriginal;

	private boolean blockListedSmsOriginal;

	private boolean blockUnknownCheckedOriginal;

	private boolean blockAllSmsOriginal;

	private boolean smsNotificationCheckedOriginal;

	private boolean vibrateCheckedOriginal;

	private boolean soundCheckedOriginal;

	private boolean blockUnknownSmsOriginal;

	private boolean notificationCheckedOriginal;

	private boolean confirmDialogCheckedOriginal;

	private boolean scheduleCheckedOriginal;

	private boolean passwordSetOriginal;

	/**
	 * Expanded state of the call section.
	 */
	private boolean callSectionExpanded;

	private boolean batterySmsCheckedOriginal;

	private boolean batteryBlockingEnabledOriginal;

	private boolean popupEnabledOriginal;

	private boolean voicemailBlockingEnabledOriginal;

	private boolean internationalBlockingEnabledOriginal;

	private boolean privateNumberBlockingEnabledOriginal;

	private boolean whitelistEnabledOriginal;

	private boolean allCallPopupEnabledOriginal;

	private boolean allUnknownPopupEnabledOriginal;

	private boolean callerSectionExpanded;

	private boolean dateSectionExpanded;

	private boolean voicemailSectionExpanded;

	private boolean notificationSectionExpanded;

	private boolean internationalSectionExpanded;

	private boolean batterySectionExpanded;

	/**
	 * Switcher animation mode; 0 uses a fixed duration of 300 ms.
	 */
	private int animationMode;

	/**
	 * Switcher animation duration in milliseconds for expanding.
	 */
	private int expandDuration;

	/**
	 * Switcher animation duration in milliseconds for collapsing.
	 */
	private int collapseDuration;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// call super class onCreate
		super.onCreate(savedInstanceState);

		// Set View content to activity
		setContentView(R.layout.settings_layout);

		// Set activity context
		activityContext = SettingsActivity.this;

		// Send analytics event
		AnalyticsSender.getInstance().sendEvent(activityContext, "Settings screen launched");

		// loadBottomAds must run after activityContext is set, because it passes it to
		// AdsProvider. The same method runs again when the remove-ads purchase broadcast arrives.
		loadBottomAds();

		// bind all views which is in settings layout
		bindViews();

		// set click listener to view
		registerClickListeners();

		// setup expandable sections
		setupExpandableSections();

		// Refresh Background Theme
		refreshThemeColors();

		// This runs after bindViews, so the flag can hide the more-options layout that
		// refreshThemeColors has just colored.
		hideMoreOptionsIfPurchased();
	}

	/**
	 * Expands / collapses a content section and animates its switcher icon.
	 */
	private void setupExpandableSections() {

		final LinearLayout callLayout = (LinearLayout) findViewById(R.id.call_expandable_layout);
		final ImageView callSwitcher = (ImageView) findViewById(R.id.call_switcher);
		findViewById(R.id.call_header_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The expanded flag flips on every tap regardless of visibility. The icon
						// direction follows the flag, while expand or collapse follows the
						// layout's current visibility.
						if (callLayout.getVisibility() == View.VISIBLE) {
							callSectionExpanded = !callSectionExpanded;
							// When collapsing, the layout animation starts before the icon turns.
							// When expanding, the icon turns first.
							ViewAnimations.collapse(callLayout);
							animateSwitcherIcon(callSwitcher, callSectionExpanded);
						} else {
							callSectionExpanded = !callSectionExpanded;
							animateSwitcherIcon(callSwitcher, callSectionExpanded);
							ViewAnimations.expand(callLayout);
						}
					}
				});

		final LinearLayout batteryLayout = (LinearLayout) findViewById(R.id.battery_expandable_layout);
		final ImageView batterySwitcher = (ImageView) findViewById(R.id.battery_switcher);
		findViewById(R.id.battery_header_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (batteryLayout.getVisibility() == View.VISIBLE) {
							batterySectionExpanded = !batterySectionExpanded;
							ViewAnimations.collapse(batteryLayout);
							animateSwitcherIcon(batterySwitcher, batterySectionExpanded);
						} else {
							batterySectionExpanded = !batterySectionExpanded;
							animateSwitcherIcon(batterySwitcher, batterySectionExpanded);
							ViewAnimations.expand(batteryLayout);
						}
					}
				});

		final LinearLayout callerLayout = (LinearLayout) findViewById(R.id.caller_expandable_layout);
		final ImageView callerSwitcher = (ImageView) findViewById(R.id.caller_switcher);
		findViewById(R.id.window_popup_header_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (callerLayout.getVisibility() == View.VISIBLE) {
							callerSectionExpanded = !callerSectionExpanded;
							ViewAnimations.collapse(callerLayout);
							animateSwitcherIcon(callerSwitcher, callerSectionExpanded);
						} else {
							callerSectionExpanded = !callerSectionExpanded;
							animateSwitcherIcon(callerSwitcher, callerSectionExpanded);
							ViewAnimations.expand(callerLayout);
						}
					}
				});

		final LinearLayout dateLayout = (LinearLayout) findViewById(R.id.date_expandable_layout);
		final ImageView dateSwitcher = (ImageView) findViewById(R.id.date_switcher);
		findViewById(R.id.date_header_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dateLayout.getVisibility() == View.VISIBLE) {
							dateSectionExpanded = !dateSectionExpanded;
							ViewAnimations.collapse(dateLayout);
							animateSwitcherIcon(dateSwitcher, dateSectionExpanded);
						} else {
							dateSectionExpanded = !dateSectionExpanded;
							animateSwitcherIcon(dateSwitcher, dateSectionExpanded);
							ViewAnimations.expand(dateLayout);
						}
					}
				});

		final LinearLayout voicemailLayout = (LinearLayout) findViewById(R.id.voicemail_expandable_layout);
		final ImageView voicemailSwitcher = (ImageView) findViewById(R.id.voicemail_switcher);
		findViewById(R.id.voicemail_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (voicemailLayout.getVisibility() == View.VISIBLE) {
							voicemailSectionExpanded = !voicemailSectionExpanded;
							ViewAnimations.collapse(voicemailLayout);
							animateSwitcherIcon(voicemailSwitcher, voicemailSectionExpanded);
						} else {
							voicemailSectionExpanded = !voicemailSectionExpanded;
							animateSwitcherIcon(voicemailSwitcher, voicemailSectionExpanded);
							ViewAnimations.expand(voicemailLayout);
						}
					}
				});

		final LinearLayout notificationLayout = (LinearLayout) findViewById(R.id.notification_expandable_layout);
		final ImageView notificationSwitcher = (ImageView) findViewById(R.id.notification_switcher);
		findViewById(R.id.notification_header_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (notificationLayout.getVisibility() == View.VISIBLE) {
							notificationSectionExpanded = !notificationSectionExpanded;
							ViewAnimations.collapse(notificationLayout);
							animateSwitcherIcon(notificationSwitcher, notificationSectionExpanded);
						} else {
							notificationSectionExpanded = !notificationSectionExpanded;
							animateSwitcherIcon(notificationSwitcher, notificationSectionExpanded);
							ViewAnimations.expand(notificationLayout);
						}
					}
				});

		final LinearLayout internationalCallLayout = (LinearLayout) findViewById(R.id.internation_call_expandable_layout);
		final ImageView internationalCallSwitcher = (ImageView) findViewById(R.id.international_call_switcher);
		findViewById(R.id.internation_call_header_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (internationalCallLayout.getVisibility() == View.VISIBLE) {
							internationalSectionExpanded = !internationalSectionExpanded;
							ViewAnimations.collapse(internationalCallLayout);
							animateSwitcherIcon(internationalCallSwitcher, internationalSectionExpanded);
						} else {
							internationalSectionExpanded = !internationalSectionExpanded;
							animateSwitcherIcon(internationalCallSwitcher, internationalSectionExpanded);
							ViewAnimations.expand(internationalCallLayout);
						}
					}
				});
	}

	private void animateSwitcherIcon(View iconView, boolean expanded) {
		// When animationMode is 0, both directions use 300 ms. Any other mode uses expandDuration
		// or collapseDuration depending on direction.
		int duration = (animationMode == 0) ? 300 : (expanded) ? expandDuration : collapseDuration;
		iconView.startAnimation(createRotateAnimation(iconView, duration, expanded));
	}

	private RotateAnimation createRotateAnimation(View target, int duration, boolean expand) {
		// Expanding rotates the icon from 0 to -180 degrees, and collapsing from -180 back to 0.
		// Together with setFillAfter, the icon stays at its end angle between taps.
		float fromDegree = (expand) ? 0.0f : -180.0f;
		float toDegree = (expand) ? -180.0f : 0.0f;

		// The pivot is half the view's size in pixels, so a 48x48 icon turns around (24, 24). The
		// values come from the laid-out size when the tap happens.
		int pivotX = target.getWidth() >> 1;
		int pivotY = target.getHeight() >> 1;

		RotateAnimation rotate = new RotateAnimation(fromDegree, toDegree, pivotX, pivotY);
		rotate.setDuration(duration);
		// Without fill-after, the icon would snap back to 0 degrees when the animation ends.
		rotate.setFillAfter(true);
		return rotate;
	}

	private void loadBottomAds() {
		bottomAdsView = (RelativeLayout) findViewById(R.id.bottom_ads_view);

		// Load Ads layout
		CallUtils.loadBannerAd(this, bottomAdsView, AdsProvider.getBannerAdUnit(activityContext));

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		// call super class onResume
		super.onResume();
	}

	/**
	 * refresh theme layout based on theme color.
	 */
	private void refreshThemeColors() {
		// This runs from onCreate after bindViews, which assigns doneButton used below. It also
		// runs from the theme broadcast, so views are looked up once and then cached.
		if (rootView == null) {
			// Get Root view
			rootView = (RelativeLayout) findViewById(R.id.rootview);
		}

		if (titleBarView == null) {
			// Get header Title bar layout
			titleBarView = (RelativeLayout) findViewById(R.id.title_bar_view);
		}

		titleBarView.setBackgroundColor(BootstrapHelper.getInstance().getThemeColor(activityContext, -1));

		if (moreOptionLayout == null) {
			// More Option layout
			moreOptionLayout = (RelativeLayout) findViewById(R.id.more_option_layout);
		}

		moreOptionLayout.setBackgroundColor(BootstrapHelper.getInstance().getThemeColor(activityContext, -1));

		// color the floating button
		doneButton.setColorNormal(BootstrapHelper.getInstance().getThemeColor(activityContext, -1));
		doneButton.setColorRipple(BootstrapHelper.getInstance().getThemeColor(activityContext, -1));
		doneButton.setColorPressed(BootstrapHelper.getInstance().getThemeColor(activityContext, -1));
	}

	/**
	 * Hide the more option layout when the stored flag is set.
	 */
	private void hideMoreOptionsIfPurchased() {
		// When getMoreUpt is set, the layout is hidden on every creation.
		if (SharedPrefs.getMoreUpt(activityContext)) {
			CallUtils.hideView(findViewById(R.id.more_option_layout));
		}
	}

	/**
	 * The Class ActionBrodcastListener is a Broadcast Receiver for below actions.
	 */
	public class ActionBrodcastListener extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// The filter in bindViews lists every action compared here. A new action needs to be
			// added to both places.
			if (action.equals("vblocker.intent.action.UPDATE_BACKGROUND_THEME")) {
				refreshThemeColors();

			} else if (action.equals("vblocker.intent.action.settings.update")) {
				// This reloads every field and snapshot from preferences. Any toggles made on
				// screen but not yet saved are dropped.
				bindViews();
			} else if (action.equals("vblocker.intent.action.PREMIUM_PACKAGE1_PURCHASED")) {
				// A package 1 purchase reveals the password layout at once. bindViews shows it
				// only for premium users.
				passwordLayout.setVisibility(View.VISIBLE);
			} else if (action.equals("vblocker.intent.action.PREMIUM_PACKAGE2_PURCHASED")) {
				// Nothing to refresh for this package
			} else if (action.equals("vblocker.intent.action.SCHEDULE_ENABLED")) {
				// The schedule state comes from the preference and is shown without touching the
				// snapshot, so it can count as an unsaved change.
				scheduleEnabled = SharedPrefs.getScheduleBlockingOn(activityContext);
				updateScheduleCheckBox();

			} else if (action.equals("vblocker.intent.action.REMOVE_ADS_PURCHASED")) {
				// The banner load runs again on the same bottom view after the purchase.
				loadBottomAds();
			}
		}
	}

	/**
	 * Binds all widgets, loads the stored settings and registers the broadcast receiver.
	 */
	private void bindViews() {
		// Register the action broadcast listener only once
		if (actionReceiver == null) {
			// create Action Broadcast Listener
			actionReceiver = new ActionBrodcastListener();

			// Activate intent filter
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("vblocker.intent.action.UPDATE_BACKGROUND_THEME");
			intentFilter.addAction("vblocker.intent.action.SCHEDULE_ENABLED");
			intentFilter.addAction("vblocker.intent.action.settings.update");
			intentFilter.addAction("vblocker.intent.action.PREMIUM_PACKAGE1_PURCHASED");
			intentFilter.addAction("vblocker.intent.action.PREMIUM_PACKAGE2_PURCHASED");
			intentFilter.addAction("vblocker.intent.action.PREMIUM_PACKAGE3_PURCHASED");
			intentFilter.addAction("vblocker.intent.action.REMOVE_ADS_PURCHASED");

			registerReceiver(actionReceiver, intentFilter);
		}

		doneButton = (FloatingActionButton) findViewById(R.id.done_imageview);
		internationalCallValue = (TextView) findViewById(R.id.internation_call_value_textview);

		seriesCheckBox = (AnimCheckBox) findViewById(R.id.block_series_call_cb_imageview);
		voicemailCheckBox = (AnimCheckBox) findViewById(R.id.voicemail_cb_imageview);
		internationalCheckBox = (AnimCheckBox) findViewById(R.id.internation_call_cb_imageview);
		callerPopupCheckBox = (AnimCheckBox) findViewById(R.id.window_popup_enabled_cb_imageview);

		passwordLayout = (RelativeLayout) findViewById(R.id.password_layout);

		batteryValue = (TextView) findViewById(R.id.battery_choose_value_textview);
		batteryCheckBox = (AnimCheckBox) findViewById(R.id.battery_block_allnumber_cb_imageview);
		scheduleCheckBox = (AnimCheckBox) findViewById(R.id.schedule_cb_imageview);
		autoResponseCheckBox = (AnimCheckBox) findViewById(R.id.auto_response_call_cb_imageview);
		autoResponseText = (TextView) findViewById(R.id.auto_response_call_sub_textview);
		soundToneValue = (TextView) findViewById(R.id.sound_tone_value_textview);
		dateFormatValue = (TextView) findViewById(R.id.date_format_value_textview);
		soundCheckBox = (AnimCheckBox) findViewById(R.id.sound_cb_imageview);
		vibrationCheckBox = (AnimCheckBox) findViewById(R.id.vibration_cb_imageview);
		confirmationCheckBox = (AnimCheckBox) findViewById(R.id.confirm_dialog_cb_imageview);

		passwordCheckBox = (AnimCheckBox) findViewById(R.id.password_cb_imageview);
		notificationCheckBox = (AnimCheckBox) findViewById(R.id.show_notification_cb_imageview);
		blockAllCheckBox = (AnimCheckBox) findViewById(R.id.block_allnumber_cb_imageview);
		blockListedCheckBox = (AnimCheckBox) findViewById(R.id.block_number_cb_imageview);
		blockUnknownCheckBox = (AnimCheckBox) findViewById(R.id.block_unknown_cb_imageview);
		privateNumberCheckBox = (AnimCheckBox) findViewById(R.id.block_private_number_cb_imageview);
		whitelistCheckBox = (AnimCheckBox) findViewById(R.id.whitelist_cb_imageview);

		deleteLogCheckBox = (AnimCheckBox) findViewById(R.id.delete_log_cb_imageview);
		splashCheckBox = (AnimCheckBox) findViewById(R.id.show_splash_cb_imageview);
		statusIconCheckBox = (AnimCheckBox) findViewById(R.id.show_hide_notification_cb_imageview);
		allUnknownPopupCheckBox = (AnimCheckBox) findViewById(R.id.window_popup_all_unknown_enabled_cb_imageview);
		allCallPopupCheckBox = (AnimCheckBox) findViewById(R.id.window_popup_all_call_enabled_cb_imageview);

		// The password row is shown only to premium users. It hides again on each rebind if the
		// premium flag is off.
		if (SharedPrefs.isPremiumUser(activityContext)) {
			passwordLayout.setVisibility(View.VISIBLE);
		} else {
			passwordLayout.setVisibility(View.GONE);
		}

		soundEnabled = SharedPrefs.getSound(activityContext);
		vibrationEnabled = SharedPrefs.getVibration(activityContext);
		confirmationEnabled = SharedPrefs.getConfirmDialog(activityContext);
		notificationEnabled = SharedPrefs.getShowNotification(activityContext);
		blockAllNumbers = SharedPrefs.getBlockAllNumber(activityContext);
		// Each field is paired with the preference read here and with the matching setter in
		// saveSettings. For example, blockListedSms goes with BlockPrivateSms. The pairing must
		// match in bindViews, saveSettings and hasUnsavedChanges, or a toggle would be saved to a
		// different key than it was loaded from.
		blockAllSms = SharedPrefs.getBlockAllSms(activityContext);
		blockListedNumbers = SharedPrefs.getBlockPrivateNumber(activityContext);
		blockListedSms = SharedPrefs.getBlockPrivateSms(activityContext);
		blockUnknownNumbers = SharedPrefs.getBlockUnknownNumber(activityContext);
		blockUnknownSms = SharedPrefs.getBlockUnknownSms(activityContext);

		smsNotificationEnabled = SharedPrefs.getSpamSmsStatus(activityContext);
		autoResponseEnabled = SharedPrefs.getAutoReplyCallSet(activityContext);
		autoResponseSmsEnabled = SharedPrefs.getAutoReplySmsSet(activityContext);
		passwordEnabled = SharedPrefs.getPasswordEnabled(activityContext);
		scheduleEnabled = SharedPrefs.getScheduleBlockingOn(activityContext);
		batteryBlockingEnabled = SharedPrefs.getBatteryCall(activityContext);

		batterySmsEnabled = SharedPrefs.getBatterySms(activityContext);
		callerPopupEnabled = SharedPrefs.getWindowPopupEnabled(activityContext);
		voicemailBlockingEnabled = SharedPrefs.getVoicemail(activityContext);
		internationalBlockingEnabled = SharedPrefs.getInternationBlocking(activityContext);
		privateNumberBlockingEnabled = SharedPrefs.getBlockPrivateNumberCall(activityContext);
		whitelistEnabled = SharedPrefs.getWhitelistEnabled(activityContext);
		allCallPopupEnabled = SharedPrefs.getPopupAllCall(activityContext);
		allUnknownPopupEnabled = SharedPrefs.getPopupAllUnknown(activityContext);
		seriesCallBlockingEnabled = SharedPrefs.getBlockSeriesCall(activityContext);
		seriesSmsBlockingEnabled = SharedPrefs.getBlockSeriesSms(activityContext);

		// Snapshot taken right after loading and before the checkbox updates run.
		// hasUnsavedChanges compares the live fields against these values.
		blockAllCheckedOriginal = blockAllNumbers;
		autoResponseSmsCheckedOriginal = autoResponseSmsEnabled;
		autoResponseCheckedOriginal = autoResponseEnabled;
		vibrateCheckedOriginal = vibrationEnabled;
		soundCheckedOriginal = soundEnabled;
		blockUnknownCheckedOriginal = blockUnknownNumbers;
		blockListedCheckedOriginal = blockListedNumbers;
		blockListedSmsOriginal = blockListedSms;
		blockAllSmsOriginal = blockAllSms;
		notificationCheckedOriginal = notificationEnabled;
		confirmDialogCheckedOriginal = confirmationEnabled;
		scheduleCheckedOriginal = scheduleEnabled;
		passwordSetOriginal = passwordEnabled;
		blockUnknownSmsOriginal = blockUnknownSms;
		smsNotificationCheckedOriginal = smsNotificationEnabled;
		batteryBlockingEnabledOriginal = batteryBlockingEnabled;
		batterySmsCheckedOriginal = batterySmsEnabled;
		popupEnabledOriginal = callerPopupEnabled;
		voicemailBlockingEnabledOriginal = voicemailBlockingEnabled;
		internationalBlockingEnabledOriginal = internationalBlockingEnabled;
		privateNumberBlockingEnabledOriginal = privateNumberBlockingEnabled;
		whitelistEnabledOriginal = whitelistEnabled;
		allCallPopupEnabledOriginal = allCallPopupEnabled;
		allUnknownPopupEnabledOriginal = allUnknownPopupEnabled;
		seriesCallBlockingEnabledOriginal = seriesCallBlockingEnabled;
		seriesSmsBlockingEnabledOriginal = seriesSmsBlockingEnabled;

		// Update check box
		updateSoundCheckBox();
		updateVibrationCheckBox();
		updateConfirmationCheckBox();
		updatePasswordCheckBox();
		updateNotificationCheckBox();
		updateBlockAllCheckBox();
		updateBlockListedCheckBox();
		updateBlockUnknownCheckBox();

		// update text value
		updateTextValues();
		// update auto response
		updateAutoResponseText();
		// update auto response checkbox
		updateAutoResponseCheckBox();
		// update schedule checkbox
		updateScheduleCheckBox();
		// update battery checkbox
		updateBatteryCheckBox();
		// update caller popup checkbox
		updateCallerPopupCheckBox();
		// update voice mail checkbox
		updateVoicemailCheckBox();
		// update international call checkbox
		updateInternationalCheckBox();
		// update private number call checkbox
		updatePrivateNumberCheckBox();
		// update whitelist checkbox
		updateWhitelistCheckBox();
		updateSplashCheckBox();
		updateDeleteLogCheckBox();
		updateStatusIconCheckBox();
		updateAllCallPopupCheckBox();
		updateAllUnknownPopupCheckBox();
		updateSeriesCallCheckBox();

		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// save setting
				saveSettings();
			}
		});

		findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without a network connection, a toast is shown and the web view is not opened.
				if (CallUtils.isNetworkAvailable(activityContext)) {
					Intent webViewIntent = new Intent(activityContext, WebViewActivity.class);
					webViewIntent.putExtra("webview_url", UrlConstants.PRIVACY_POLICY_URL);
					webViewIntent.putExtra("webview_title", getString(R.string.privacy_policy));
					startActivity(webViewIntent);
				} else CallUtils.showToast(activityContext, getString(R.string.no_internet_error_msg));
			}
		});

		findViewById(R.id.term_of_service).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (CallUtils.isNetworkAvailable(activityContext)) {
					Intent webViewIntent = new Intent(activityContext, WebViewActivity.class);
					webViewIntent.putExtra("webview_url", UrlConstants.TERMS_OF_SERVICE_URL);
					webViewIntent.putExtra("webview_title", getString(R.string.terms_of_service));
					startActivity(webViewIntent);
				} else
					CallUtils.showToast(activityContext, getString(R.string.no_internet_error_msg));
			}
		});
	}

	/**
	 * Update the text values.
	 */
	private void updateTextValues() {
		// update date format value
		dateFormatValue.setText(SharedPrefs.getDateFormat(activityContext) + " - "
				+ CallUtils.getFormattedDate(SharedPrefs.getDateFormat(activityContext)));
		// update notification ringtone value
		soundToneValue.setText(CallUtils.getToneName(activityContext, SharedPrefs.getNotificationTone(activityContext)));
		// update battery percentage value
		batteryValue.setText(String.format(getString(R.string.below_battery),
				SharedPrefs.getBatteryPercentage(activityContext)) + "%");

		// Country names are stored joined by '#'. They are shown with commas, so "A#B" displays as
		// "A,B". Empty or the text "null" shows an empty value.
		if (TextUtils.isEmpty(SharedPrefs.getCountryName(activityContext))
				|| SharedPrefs.getCountryName(activityContext).equalsIgnoreCase("null")) {
			internationalCallValue.setText("");
		} else {
			internationalCallValue.setText(SharedPrefs.getCountryName(activityContext).replace("#", ","));
		}
	}

	/**
	 * Update the auto response text message for calls.
	 */
	private void updateAutoResponseText() {
		String reply = SharedPrefs.getAutoReplyCall(activityContext);
		// An empty stored reply falls back to the default description text.
		if (!TextUtils.isEmpty(reply)) {
			autoResponseText.setText(reply);
		} else
			autoResponseText.setText(activityContext.getString(R.string.auto_response_call_desc));
	}

	/**
	 * Open developer page in google play store.
	 */
	private void openDeveloperPage() {
		// When no app handles the market scheme, startActivity throws ActivityNotFoundException,
		// and the web store page opens instead.
		try {
			String url = "market://search?q=pub:Example Apps Studio";
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			String url = "https://play.google.com/store/apps/developer?id=Example%20Apps%20Studio&hl=en";
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(i);
		}

	}

	/**
	 * Open the application page in google play store to rate the application.
	 */
	private void openAppRatingPage() {
		// Same fallback as openDeveloperPage: the market scheme first, then the web page when no
		// app handles it.
		try {
			String url = "market://details?id=" + activityContext.getPackageName();
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			String url = "http://play.google.com/store/apps/details?id=" + activityContext.getPackageName();
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(i);
		}
	}

	/**
	 * Share the text messages with subject.
	 *
	 * @param subject The subject for share.
	 * @param text    The messages.
	 */
	private void shareText(String subject, String text) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
		// The chooser lets the user pick the sharing app every time.
		startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_title)));
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// call super class onActivityResult
		super.onActivityResult(requestCode, resultCode, data);

		// Only successful results are handled, so a cancelled picker or password screen leaves
		// every field as it was. The schedule screen's result is read either way: its toggle has
		// already turned the field on, and a cancel reloads it (off) from the preference.
		if (resultCode == RESULT_OK || 602 == requestCode) {
			if (105 == requestCode) {
				// update date format value
				dateFormatValue.setText(SharedPrefs.getDateFormat(activityContext) + " - "
						+ CallUtils.getFormattedDate(SharedPrefs.getDateFormat(activityContext)));
			} else if (501 == requestCode) {
				// Show password enabled message
				CallUtils.showToast(activityContext, getString(R.string.password_enabled));
				SharedPrefs.setPasswordSet(activityContext, true);
			} else if (503 == requestCode) {
				// Show password change message
				CallUtils.showToast(activityContext, getString(R.string.password_change));
				SharedPrefs.setPasswordSet(activityContext, true);
			} else if (504 == requestCode) {
				// Update notification ringtone value
				soundToneValue.setText(CallUtils.getToneName(activityContext,
						SharedPrefs.getNotificationTone(activityContext)));
			} else if (508 == requestCode) {
				// show password enabled message
				CallUtils.showToast(activityContext, getString(R.string.password_enabled));
				SharedPrefs.setPasswordSet(activityContext, true);
				// Request 508 comes only from togglePasswordProtection. Besides recording that a
				// password is set, it also turns the protection on. Requests 501, 503 and 509 only
				// record that a password is set.
				passwordEnabled = true;
				updatePasswordCheckBox();
			} else if (509 == requestCode) {
				// Show password change message
				CallUtils.showToast(activityContext, getString(R.string.password_change));
				SharedPrefs.setPasswordSet(activityContext, true);
			} else if (602 == requestCode) {
				// reload schedule state
				scheduleEnabled = SharedPrefs.getScheduleBlockingOn(activityContext);
			} else if (705 == requestCode) {
				// update battery value
				batteryValue.setText(String.format(getString(R.string.below_battery),
						SharedPrefs.getBatteryPercentage(activityContext)) + "%");
			} else if (706 == requestCode) {
				// An empty country name after picking disables international blocking and persists
				// that immediately. A non-empty one only enables the field, which is saved later
				// by saveSettings.
				if (TextUtils.isEmpty(SharedPrefs.getCountryName(activityContext))) {
					internationalBlockingEnabled = false;
					SharedPrefs.setInternationBlocking(activityContext, internationalBlockingEnabled);
				} else {
					internationalBlockingEnabled = true;
					updateInternationalCheckBox();
				}

				// Both an empty value and the literal text "null" count as no country selected.
				if (TextUtils.isEmpty(SharedPrefs.getCountryName(activityContext)) || SharedPrefs.getCountryName(activityContext).equalsIgnoreCase("null")) {
					internationalCallValue.setText("");
				} else {
					internationalCallValue.setText(SharedPrefs.getCountryName(activityContext).replace("#", ","));
				}
				updateInternationalCheckBox();
			}
		}
	}

	/**
	 * Set a click listener with a view id.
	 *
	 * @param viewId The view id.
	 */
	private void setClickListener(int viewId) {
		findViewById(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewClickHandler(view);
			}
		});
	}

	/**
	 * Set click listener to all views which is handling incoming click event.
	 */
	private void registerClickListeners() {
		setClickListener(R.id.back_view);
		setClickListener(R.id.whats_new_layout);
		setClickListener(R.id.feedback_layout);
		setClickListener(R.id.schedule_layout);
		setClickListener(R.id.schedule_cb_imageview);
		setClickListener(R.id.show_hide_notification_layout);
		setClickListener(R.id.show_hide_notification_cb_imageview);
		setClickListener(R.id.window_popup_all_call_enabled_layout);
		setClickListener(R.id.window_popup_all_unknown_enabled_layout);
		setClickListener(R.id.whitelist_cb_imageview);
		setClickListener(R.id.whitelist_layout);
		setClickListener(R.id.delete_log_layout);
		setClickListener(R.id.delete_log_cb_imageview);
		setClickListener(R.id.show_splash_layout);
		setClickListener(R.id.show_splash_cb_imageview);
		setClickListener(R.id.date_format_layout);
		setClickListener(R.id.share_header_layout);
		setClickListener(R.id.review_header_layout);
		setClickListener(R.id.more_header_layout);
		setClickListener(R.id.block_private_number_layout);
		setClickListener(R.id.block_number_layout);
		setClickListener(R.id.block_unknown_layout);
		setClickListener(R.id.block_allnumber_layout);
		setClickListener(R.id.show_notification_layout);
		setClickListener(R.id.vibration_layout);
		setClickListener(R.id.sound_layout);
		setClickListener(R.id.done_imageview);
		setClickListener(R.id.auto_response_call_layout);
		setClickListener(R.id.auto_response_call_icon_imageview);
		setClickListener(R.id.auto_response_call_textview);
		setClickListener(R.id.auto_response_call_sub_textview);
		setClickListener(R.id.auto_response_call_cb_imageview);
		setClickListener(R.id.sound_tone_layout);
		setClickListener(R.id.confirm_dialog_layout);
		setClickListener(R.id.password_layout);
		setClickListener(R.id.backup_restore_layout);
		setClickListener(R.id.password_header_layout);
		setClickListener(R.id.battery_block_allnumber_layout);
		setClickListener(R.id.battery_choose_layout);
		setClickListener(R.id.window_popup_enabled_layout);
		setClickListener(R.id.voicemail_layout);
		setClickListener(R.id.internation_call_layout);
		setClickListener(R.id.internation_call_cb_imageview);
		setClickListener(R.id.block_series_call_layout);
	}

	/**
	 * Click event handler of each click event.
	 *
	 * @param v The current views in UI.
	 */
	public void viewClickHandler(View v) {
		switch (v.getId()) {
			case R.id.back_view:
				// The prompt depends on the stored ConfirmDialog preference, not on
				// confirmationEnabled. Toggling the confirmation checkbox has no effect on this
				// until it is saved.
				if (SharedPrefs.getConfirmDialog(activityContext) && hasUnsavedChanges()) {
					showSettingsChangeDialog(
							getString(R.string.settings_change),
							getString(R.string.settings_change_msg),
							getString(R.string.save),
							getString(R.string.cancel), false);
				} else
					finish();
				break;
			case R.id.done_imageview:
				// save setting
				saveSettings();
				break;
			case R.id.date_format_layout:
				// Goto To choose date format activity
				startActivityForResult(new Intent(activityContext, ChooseDateFormatActivity.class), 105);
				break;
			case R.id.block_number_layout:
				// The toggle runs first, so the checkbox shows the new state. selectedBlockMode
				// records which of the three rows was tapped last.
				toggleBlockListedNumbers();
				onCheckboxTapped(R.id.block_number_cb_imageview);
				selectedBlockMode = 1;
				break;
			case R.id.block_unknown_layout:
				toggleBlockUnknownNumbers();
				onCheckboxTapped(R.id.block_unknown_cb_imageview);
				selectedBlockMode = 2;
				break;
			case R.id.block_allnumber_layout:
				toggleBlockAllNumbers();
				onCheckboxTapped(R.id.block_allnumber_cb_imageview);
				selectedBlockMode = 3;
				break;
			case R.id.auto_response_call_layout:
			case R.id.auto_response_call_icon_imageview:
			case R.id.auto_response_call_textview:
			case R.id.auto_response_call_sub_textview:
				// Show auto response dialog
				showAutoResponseDialog(
						getString(R.string.auto_response_call),
						getString(R.string.auto_response_call_desc),
						getString(R.string.ok),
						getString(R.string.cancel), false, true);
				break;
			case R.id.auto_response_call_cb_imageview:
				// Non-premium taps on this checkbox are ignored without feedback. The same gate
				// applies to schedule, international, backup and password.
				if (SharedPrefs.isPremiumUser(activityContext)) {
					toggleAutoResponse();
					onCheckboxTapped(R.id.auto_response_call_cb_imageview);
				}
				break;
			case R.id.show_notification_layout:
				toggleNotification();
				onCheckboxTapped(R.id.show_notification_cb_imageview);
				break;
			case R.id.sound_layout:
				toggleSound();
				onCheckboxTapped(R.id.sound_cb_imageview);
				break;
			case R.id.sound_tone_layout:
				// Goto To choose notification ring tone
				startActivityForResult(new Intent(activityContext, NotificationToneActivity.class), 504);
				break;
			case R.id.vibration_layout:
				toggleVibration();
				onCheckboxTapped(R.id.vibration_cb_imageview);
				break;
			case R.id.confirm_dialog_layout:
				toggleConfirmation();
				onCheckboxTapped(R.id.confirm_dialog_cb_imageview);
				break;

			// The braces only scope this case. The break after them ends it.
			case R.id.internation_call_cb_imageview: {
				DebugLog.log("onclick internation_call_cb_imageview");
				if (SharedPrefs.isPremiumUser(activityContext)) {
					// Without a stored country code, the country picker opens first, and its
					// result through request 706 decides the state. Only with a code present does
					// the tap toggle directly.
					if (TextUtils.isEmpty(SharedPrefs.getCountryCode(activityContext))) {
						startActivityForResult(new Intent(activityContext, ChooseCountryCodeActivity.class), 706);
					} else {
						toggleInternationalBlocking();
					}
				}
			}
			break;
			case R.id.internation_call_layout:
				if (SharedPrefs.isPremiumUser(activityContext)) {
					// Tapping the row always opens the country picker, even when a code is already
					// stored.
					startActivityForResult(new Intent(activityContext, ChooseCountryCodeActivity.class), 706);
				}
				break;

			case R.id.backup_restore_layout:
				if (SharedPrefs.isPremiumUser(activityContext)) {
					showRestoreBackupDialog(
							getString(R.string.restore_backup),
							null,
							getString(R.string.ok),
							getString(R.string.cancel),
							false);
				}
				break;
			case R.id.password_header_layout:
				if (SharedPrefs.isPremiumUser(activityContext)) {
					showPasswordDialog(
							getString(R.string.password_protection),
							null,
							getString(R.string.ok),
							getString(R.string.cancel),
							false);

				}
				break;
			case R.id.share_header_layout:
				// The store link from the application is shared as the message text.
				shareText(getString(R.string.share_subject), SpamCallBlockerProApplication.getStoreUrl());
				break;
			case R.id.more_header_layout:
				openDeveloperPage();
				break;
			case R.id.review_header_layout:
				openAppRatingPage();
				break;
			case R.id.schedule_cb_imageview:
				if (SharedPrefs.isPremiumUser(activityContext)) {
					toggleSchedule();
					onCheckboxTapped(R.id.schedule_cb_imageview);
				}
				break;
			case R.id.block_private_number_layout:
				togglePrivateNumberBlocking();
				onCheckboxTapped(R.id.block_private_number_cb_imageview);
				break;

			case R.id.block_series_call_layout:
				toggleSeriesCallBlocking();
				onCheckboxTapped(R.id.block_series_call_cb_imageview);
				break;
			case R.id.battery_choose_layout:
				startActivityForResult(new Intent(activityContext, ChooseBatteryPercentageActivity.class), 705);
				break;
			case R.id.battery_block_allnumber_layout:
				toggleBatteryBlocking();
				onCheckboxTapped(R.id.battery_block_allnumber_cb_imageview);
				break;
			case R.id.window_popup_enabled_layout:
				toggleCallerPopup();
				onCheckboxTapped(R.id.window_popup_enabled_cb_imageview);
				break;
			case R.id.window_popup_all_call_enabled_layout:
				toggleAllCallPopup();
				onCheckboxTapped(R.id.window_popup_all_call_enabled_cb_imageview);
				break;
			case R.id.window_popup_all_unknown_enabled_layout:
				toggleAllUnknownPopup();
				onCheckboxTapped(R.id.window_popup_all_unknown_enabled_cb_imageview);
				break;
			case R.id.voicemail_layout:
				// Switching voicemail blocking off takes effect immediately. Switching it on goes
				// through the confirmation dialog, whose OK does the toggle.
				if (voicemailBlockingEnabled) {
					toggleVoicemailBlocking();
					onCheckboxTapped(R.id.voicemail_cb_imageview);
				} else {
					// Show voicemail dialog
					showVoicemailDialog(
							getString(R.string.confirmation),
							getString(R.string.voicemail_msg),
							getString(R.string.ok),
							getString(R.string.cancel), false);
				}
				break;
			case R.id.whitelist_layout:
				// Goto Whitelist page
				startActivity(new Intent(activityContext, WhiteListActivity.class));
				break;
			case R.id.whitelist_cb_imageview:
				toggleWhitelist();
				onCheckboxTapped(R.id.whitelist_cb_imageview);
				break;
			case R.id.password_layout:
				togglePasswordProtection();
				onCheckboxTapped(R.id.password_cb_imageview);
				break;
			case R.id.schedule_layout:
				if (SharedPrefs.isPremiumUser(activityContext)) {
					openScheduleScreen();
				}
				break;
			case R.id.delete_log_layout:
			case R.id.delete_log_cb_imageview:
				// Enabling automatic log deletion needs confirmation, while disabling does not.
				// Both paths write the preference immediately instead of waiting for saveSettings.
				if (!SharedPrefs.getAutomaticallyDeleteLog(activityContext)) {
					// Show delete log dialog
					showDeleteLogDialog(
							getString(R.string.confirmation),
							getString(R.string.delete_log_msg),
							getString(R.string.yes),
							getString(R.string.no), false);
				} else {
					toggleDeleteLogs();
					onCheckboxTapped(R.id.delete_log_cb_imageview);
				}
				break;
			case R.id.show_splash_layout:
			case R.id.show_splash_cb_imageview:
				toggleShowSplash();
				onCheckboxTapped(R.id.show_splash_cb_imageview);
				break;
			case R.id.show_hide_notification_layout:
			case R.id.show_hide_notification_cb_imageview:
				// Status icon changes are persisted right away by toggleStatusIcon.
				toggleStatusIcon();
				break;
			case R.id.feedback_layout:
				startActivity(new Intent(activityContext, FeedBackActivity.class));
				break;
			case R.id.whats_new_layout:
				startActivity(new Intent(activityContext, WhatsNewActivity.class));
				break;
		}

	}

	/**
	 * Show auto response dialog.
	 *
	 * @param title        The dialog title.
	 * @param message      The dialog message.
	 * @param okButton     The text of ok button.
	 * @param cancelButton The text of cancel button.
	 * @param isSingle     check is single button.
	 * @param isForCall    The is for call or sms.
	 */
	private void showAutoResponseDialog(String title, String message, String okButton, String cancelButton, boolean isSingle, final boolean isForCall) {

		// Create layout inflater object to inflate the dialog layout
		LayoutInflater inflater = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent, because the dialog becomes its container through
		// setContentView.
		View layout = inflater.inflate(R.layout.autoreply_dialog_view, null);

		// Get Content View
		layout.findViewById(R.id.contents_view).setBackgroundDrawable(
				BootstrapHelper.getInstance().getDialogBackground(activityContext, -1));

		// Get ok button
		final Button ok = (Button) layout.findViewById(R.id.ok_button);

		// Get cancel button
		final Button cancel = (Button) layout.findViewById(R.id.cancel_button);

		// Color and text allignment of ok button
		ok.setBackgroundDrawable(BootstrapHelper.getInstance().getButtonBackground(activityContext, -1));
		ok.setTextAppearance(activityContext, BootstrapHelper.getInstance().getButtonTextAppearance(activityContext, -1));

		// color and text alignment of cancel button
		cancel.setBackgroundDrawable(BootstrapHelper.getInstance().getButtonBackground(activityContext, -1));
		cancel.setTextAppearance(activityContext, BootstrapHelper.getInstance().getButtonTextAppearance(activityContext, -1));

		// Get title textview
		TextView titleText = (TextView) layout.findViewById(R.id.title_textview);

		// Get message textview
		TextView messageText = (TextView) layout.findViewById(R.id.message_textview);

		// get edit text
		final EditText autoResponseInput = (EditText) layout.findViewById(R.id.number_edittext);

		// At most one dialog of each kind is kept. The old one is dismissed before it is replaced,
		// and onDestroy dismisses whatever is left.
		if (autoResponseDialog != null) {
			autoResponseDialog.dismiss();
			autoResponseDialog = null;
		}

		// Initialise the dialog
		autoResponseDialog = new Dialog(activityContext, android.R.style.Theme_Translucent_NoTitleBar);

		// load view to dialog
		autoResponseDialog.setContentView(layout);

		// cancel the dialog
		autoResponseDialog.setCanceledOnTouchOutside(false);

		// set title name
		titleText.setText(title);

		// get the for calls
		if (isForCall) {
			// The edit field is prefilled with the stored reply for the chosen kind.
			autoResponseInput.setText(SharedPrefs.getAutoReplyCall(activityContext));
		} else {
			autoResponseInput.setText(SharedPrefs.getAutoReplySms(activityContext));
		}

		// Show only ok button
		if (isSingle) {
			// ok button text
			ok.setText(okButton);

			// gone the cancel button
			cancel.setVisibility(View.GONE);
		} else {
			// set ok button text
			ok.setText(okButton);

			// set cancel button text
			cancel.setText(cancelButton);
		}

		// ok button onclick listener
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// get enter string
				String enteredText = autoResponseInput.getText().toString().trim();

				// For calls, empty input stores the default description text, so the stored reply
				// is never empty. When isForCall is false, nothing is stored.
				if (isForCall) {
					if (!TextUtils.isEmpty(enteredText)) {
						// Store the auto response call message
						SharedPrefs.setAutoReplyCall(activityContext, enteredText);
					} else
						SharedPrefs.setAutoReplyCall(activityContext,
								activityContext.getString(R.string.auto_response_call_desc));

					// update the auto response text
					updateAutoResponseText();
				}

				// dismiss the dialog
				autoResponseDialog.dismiss();
			}
		});

		// cancel button onclick listener
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismiss dialog
				autoResponseDialog.dismiss();
			}
		});

		// show the dialog
		autoResponseDialog.show();

	}

	/**
	 * Called after a checkbox was toggled; currently does nothing.
	 * @param id The id of the check box view.
	 */
	private void onCheckboxTapped(int id) {

	}

	/**
	 * save setting values to shared preferences.
	 */
	private void saveSettings() {
		// Save block unknown number on/ off
		SharedPrefs.setBlockUnknownNumber(activityContext, blockUnknownNumbers);
		// Save sound on/ off
		SharedPrefs.setSound(activityContext, soundEnabled);
		// Save vibrate on / off
		SharedPrefs.setVibration(activityContext, vibrationEnabled);
		// Save confirmation on/ off
		SharedPrefs.setConfirmDialog(activityContext, confirmationEnabled);
		// Save Notification on/ off
		SharedPrefs.setShowNotification(activityContext, notificationEnabled);
		// Save Block All sms on/ off
		SharedPrefs.setBlockAllSms(activityContext, blockAllSms);
		// Save block all Number on/ off
		SharedPrefs.setBlockAllNumber(activityContext, blockAllNumbers);
		// Save Block Private Sms on/ off
		SharedPrefs.setBlockPrivateSms(activityContext, blockListedSms);
		// Save Block Private Number on/ off
		SharedPrefs.setBlockPrivateNumber(activityContext, blockListedNumbers);
		// Save Block Unknown Sms  on/ off
		SharedPrefs.setBlockUnknownSms(activityContext, blockUnknownSms);
		// Save auto sms response set
		SharedPrefs.setAutoReplySmsSet(activityContext, autoResponseSmsEnabled);
		// Save auto call response set
		SharedPrefs.setAutoReplyCallSet(activityContext, autoResponseEnabled);
		// Show spam Sms Notification on/ off
		SharedPrefs.setSpamSmsStatus(activityContext, smsNotificationEnabled);
		//Password Protection on/off
		SharedPrefs.setPasswordEnabled(activityContext, passwordEnabled);
		// Save block sms while battery option status
		SharedPrefs.setBatterySms(activityContext, batterySmsEnabled);
		// Save block call while battery option status
		SharedPrefs.setBatteryCall(activityContext, batteryBlockingEnabled);
		//set Window Popup  on/off
		SharedPrefs.setWindowPopupEnabled(activityContext, callerPopupEnabled);
		// Voicemail blocking is tracked in hasUnsavedChanges, so turning it on through the dialog
		// still needs a save.
		SharedPrefs.setVoicemail(activityContext, voicemailBlockingEnabled);
		// set international blocking on/off
		SharedPrefs.setInternationBlocking(activityContext, internationalBlockingEnabled);
		//set private number call blocking on/off
		SharedPrefs.setBlockPrivateNumberCall(activityContext, privateNumberBlockingEnabled);
		//set white list on/off
		SharedPrefs.setWhitelistEnabled(activityContext, whitelistEnabled);
		// These popup values are stored together with the caller popup flag.
		// refreshPopupDependents may already have written the caller popup off.
		SharedPrefs.setPopupAllCall(activityContext, allCallPopupEnabled);
		SharedPrefs.setPopupAllUnknown(activityContext, allUnknownPopupEnabled);
		//set series call blocking on/off
		SharedPrefs.setBlockSeriesCall(activityContext, seriesCallBlockingEnabled);
		//set series sms blocking on/off
		SharedPrefs.setBlockSeriesSms(activityContext, seriesSmsBlockingEnabled);
		//Store analytics details
		AnalyticsSender.getInstance().sendEvent(activityContext, "Settings updated");
		// Update notification
		NotificationHelper.getInstance().update(activityContext);
		// Task for saving the blocking state
		new SaveSettingsTask().execute();
	}

	/**
	 * The Class SaveSettingsTask stores the blocking state in the background.
	 */
	public class SaveSettingsTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Called before doInBackground() , from the UI thread
		 */
		@Override
		protected void onPreExecute() {
			// call super class PreExecute()
			super.onPreExecute();
		}

		/**
		 * Called after doInBackground() , from the UI thread.
		 *
		 * @param result The result from doInBackground() method.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			// The work is split into saveInBackground and onSaveFinished so that the UI part runs
			// on the main thread after the background part.
			onSaveFinished(result);
		}

		/**
		 * Stores the blocking state.
		 * @param params The parameter object of the task.
		 * @return return the update status.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			// This runs off the main thread and touches only BlockStats, not views.
			return saveInBackground(params);
		}

		/**
		 * Stores the call and sms blocking state.
		 *
		 * @param params The parameter object of the task.
		 * @return return the update status.
		 */
		protected Boolean saveInBackground(Void... params) {
			// The application context: onDestroy may have cleared activityContext by now.
			try {
				// The call blocking state ends up on when either blockListedNumbers or
				// blockAllNumbers is on, and off only when both are off. For example, listed on
				// and all off writes true here, and the all-branch below then writes nothing. Both
				// off writes false twice, which is harmless.
				if (blockListedNumbers) {
					BlockStats.setCallBlockingState(getApplicationContext(), blockListedNumbers);
				} else {
					if (!blockAllNumbers) {
						BlockStats.setCallBlockingState(getApplicationContext(), false);
					}
				}

				if (blockAllNumbers) {
					BlockStats.setCallBlockingState(getApplicationContext(), blockAllNumbers);
				} else {
					if (!blockListedNumbers) {
						BlockStats.setCallBlockingState(getApplicationContext(), false);
					}
				}


				// The SMS blocking state follows the same rule, using blockListedSms and blockAllSms.
				// It is on if either is on and off only when both are off.
				if (blockListedSms) {
					BlockStats.setSmsBlockingState(getApplicationContext(), blockListedSms);
				} else {
					if (!blockAllSms) {
						BlockStats.setSmsBlockingState(getApplicationContext(), false);
					}
				}

				if (blockAllSms) {
					BlockStats.setSmsBlockingState(getApplicationContext(), blockAllSms);
				} else {
					if (!blockListedSms) {
						BlockStats.setSmsBlockingState(getApplicationContext(), false);
					}
				}


			} catch (Exception e) {
				// Any exception from BlockStats ends the task with false. onSaveFinished does not
				// read the result, so the rest of the flow is the same either way.
				e.printStackTrace();
				return false;
			}
			return true;
		}

		/**
		 * Called after finishing the task of save status.
		 * This is mainly to send a notification to all UI Components.
		 *
		 * @param result The result from doInBackground() method.
		 */
		protected void onSaveFinished(Boolean result) {
			// onDestroy sets activityContext to null, so this guard skips the notifier, the
			// broadcast and the toast when the task finishes after the screen is gone.
			if (activityContext != null) {
				// Notify about the changed settings
				SettingsChangeNotifier.getInstance().notifyChanged(activityContext);

				// call super class PostExecute
				super.onPostExecute(result);

				// send broadcast message for settings changes
				sendBroadcast(new Intent("vblocker.intent.action.settings.update"));

				// show settings save message
				CallUtils.showToast(activityContext, getString(R.string.settings_saved));
			}
		}
	}

	/**
	 * Check if there are any unsaved changes in settings.
	 *
	 * @return True if unsaved changes exist.
	 */
	private boolean hasUnsavedChanges() {
		// Only fields that saveSettings persists are compared here. Delete log, splash and status
		// icon are written to preferences as soon as they are toggled, so they never count as
		// unsaved.
		return  (blockAllCheckedOriginal != blockAllNumbers)
				|| (autoResponseSmsCheckedOriginal != autoResponseSmsEnabled)
				|| (autoResponseCheckedOriginal != autoResponseEnabled)
				|| (vibrateCheckedOriginal != vibrationEnabled)
				|| (soundCheckedOriginal != soundEnabled)
				|| (blockUnknownCheckedOriginal != blockUnknownNumbers)
				|| (blockListedCheckedOriginal != blockListedNumbers)
				|| (blockListedSmsOriginal != blockListedSms)
				|| (blockAllSmsOriginal != blockAllSms)
				|| (notificationCheckedOriginal != notificationEnabled)
				|| (confirmDialogCheckedOriginal != confirmationEnabled)
				|| (scheduleCheckedOriginal != scheduleEnabled)
				|| (passwordSetOriginal != passwordEnabled)
				|| (blockUnknownSmsOriginal != blockUnknownSms)
				|| (smsNotificationCheckedOriginal != smsNotificationEnabled)
				|| (batteryBlockingEnabledOriginal != batteryBlockingEnabled)
				|| (batterySmsCheckedOriginal != batterySmsEnabled)
				|| (popupEnabledOriginal != callerPopupEnabled)
				|| (voicemailBlockingEnabledOriginal != voicemailBlockingEnabled)
				|| (internationalBlockingEnabledOriginal != internationalBlockingEnabled)
				|| (privateNumberBlockingEnabledOriginal != privateNumberBlockingEnabled)
				|| (whitelistEnabledOriginal != whitelistEnabled)
				|| (allCallPopupEnabledOriginal != allCallPopupEnabled)
				|| (allUnknownPopupEnabledOriginal != allUnknownPopupEnabled)
				|| (seriesCallBlockingEnabledOriginal != seriesCallBlockingEnabled)
				|| (seriesSmsBlockingEnabledOriginal != seriesSmsBlockingEnabled);
	}

	/**
	 * Toggle status icon in status bar and restart the service if it is running.
	 */
	private void toggleStatusIcon() {
		// This writes the preference immediately, so it is not part of the unsaved-change check.
		// The service is touched only if the ServiceStatus preference is on.
		SharedPrefs.setForegroundNotificationOn(activityContext, !SharedPrefs.getForegroundNotificationOn(activityContext));
		updateStatusIconCheckBox();
		if (SharedPrefs.getServiceStatus(activityContext)) {
			if (SharedPrefs.getForegroundNotificationOn(activityContext))
				activityContext.startService(new Intent(activityContext, SpamCallProBlockageService.class));
			else {
				try {
					// Turning the icon off sends a stop intent with action "action.stop" and then
					// starts the service again. Turning it on only starts the service. A failure
					// here is only printed, and the preference stays changed.
					final Intent stopIntent = new Intent(activityContext, SpamCallProBlockageService.class);
					stopIntent.setAction("action.stop");
					activityContext.stopService(stopIntent);
					activityContext.startService(new Intent(activityContext, SpamCallProBlockageService.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Toggle automatic deletion of logs.
	 */
	private void toggleDeleteLogs() {
		SharedPrefs.setAutomaticallyDeleteLog(activityContext, !SharedPrefs.getAutomaticallyDeleteLog(activityContext));
		updateDeleteLogCheckBox();
	}

	/**
	 * Toggle splash screen display.
	 */
	private void toggleShowSplash() {
		SharedPrefs.setSplashScreenShow(activityContext, !SharedPrefs.getSplashScreenShow(activityContext));
		updateSplashCheckBox();
	}

	/**
	 * Update splash screen checkbox.
	 */
	private void updateSplashCheckBox() {
		if (SharedPrefs.getSplashScreenShow(activityContext)) {
			// The second argument to setChecked animates the change. It is passed on every update,
			// including the initial load.
			splashCheckBox.setChecked(true, true);
			// Every checkbox update sends an analytics event, including the updates run from
			// bindViews on each load.
			AnalyticsSender.getInstance().sendEvent(activityContext, "Show Splash TRUE");
		} else {
			splashCheckBox.setChecked(false, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Show Splash FALSE");
		}
	}

	/**
	 * Update automatic log deletion checkbox.
	 */
	private void updateDeleteLogCheckBox() {
		if (SharedPrefs.getAutomaticallyDeleteLog(activityContext)) {
			deleteLogCheckBox.setChecked(true, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Delete Logs TRUE");
		} else {
			deleteLogCheckBox.setChecked(false, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Delete Logs FALSE");
		}
	}

	/**
	 * Update status icon checkbox.
	 */
	private void updateStatusIconCheckBox() {
		if (SharedPrefs.getForegroundNotificationOn(activityContext)) {
			statusIconCheckBox.setChecked(true, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Status Icon TRUE");
		} else {
			statusIconCheckBox.setChecked(false, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Status Icon FALSE");
		}
	}

	/**
	 * Turns the caller popup off when neither popup option is enabled.
	 */
	private void refreshPopupDependents() {
		// This forces the caller popup off and persists it at once when both the all-call and
		// all-unknown options are off. bindViews reaches this after the snapshot, so a stored
		// popup-on with both options off becomes false here and differs from popupEnabledOriginal.
		if (!allCallPopupEnabled && !allUnknownPopupEnabled) {
			callerPopupEnabled = false;
			SharedPrefs.setWindowPopupEnabled(activityContext, callerPopupEnabled);
			updateCallerPopupCheckBox();
		}
	}

	private void toggleAllCallPopup() {
		allCallPopupEnabled = !allCallPopupEnabled;
		updateAllCallPopupCheckBox();
	}

	private void updateAllCallPopupCheckBox() {
		if (allCallPopupEnabled) {
			allCallPopupCheckBox.setChecked(true, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Popup - All call TRUE");
		} else {
			allCallPopupCheckBox.setChecked(false, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Popup - All call FALSE");
		}

		// Every all-call update, including the one from bindViews, re-checks whether the caller
		// popup must be forced off.
		refreshPopupDependents();
	}

	private void toggleAllUnknownPopup() {
		allUnknownPopupEnabled = !allUnknownPopupEnabled;
		updateAllUnknownPopupCheckBox();
	}

	private void updateAllUnknownPopupCheckBox() {
		if (allUnknownPopupEnabled) {
			allUnknownPopupCheckBox.setChecked(true, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Popup - All unknown TRUE");
		} else {
			allUnknownPopupCheckBox.setChecked(false, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Popup - All unknown FALSE");
		}
		refreshPopupDependents();
	}

	/**
	 * Toggle whitelist.
	 */
	private void toggleWhitelist() {
		whitelistEnabled = !whitelistEnabled;
		updateWhitelistCheckBox();
	}

	/**
	 * Update whitelist checkbox.
	 */
	private void updateWhitelistCheckBox() {
		if (whitelistEnabled) {
			whitelistCheckBox.setChecked(true, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Whitelist Number TRUE");
		} else {
			whitelistCheckBox.setChecked(false, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Whitelist Number FALSE");
		}
	}

	/**
	 * Toggle block private number.
	 */
	private void togglePrivateNumberBlocking() {
		privateNumberBlockingEnabled = !privateNumberBlockingEnabled;
		updatePrivateNumberCheckBox();
	}

	/**
	 * Update status of private number blocking checkbox.
	 */
	private void updatePrivateNumberCheckBox() {
		if (privateNumberBlockingEnabled) {
			privateNumberCheckBox.setChecked(true, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Private Number Call Blocking TRUE");
		} else {
			privateNumberCheckBox.setChecked(false, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Private Number Call Blocking FALSE");
		}
	}

	/**
	 * Toggle international blocking.
	 */
	private void toggleInternationalBlocking() {
		internationalBlockingEnabled = !internationalBlockingEnabled;
		updateInternationalCheckBox();
	}

	/**
	 * Update status of international blocking checkbox.
	 */
	private void updateInternationalCheckBox() {
		if (internationalBlockingEnabled) {
			internationalCheckBox.setChecked(true, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "International Blocking TRUE");
		} else {
			internationalCheckBox.setChecked(false, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "International Blocking FALSE");
		}
	}

	/**
	 * Toggle Voicemail blocking.
	 */
	private void toggleVoicemailBlocking() {
		voicemailBlockingEnabled = !voicemailBlockingEnabled;
		updateVoicemailCheckBox();
	}

	/**
	 * Update status of Voicemail blocking checkbox.
	 */
	private void updateVoicemailCheckBox() {
		if (voicemailBlockingEnabled) {
			voicemailCheckBox.setChecked(true, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "VoiceMail Blocking TRUE");
		} else {
			voicemailCheckBox.setChecked(false, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "VoiceMail Blocking FALSE");
		}
	}

	/**
	 * Toggle series call blocking.
	 */
	private void toggleSeriesCallBlocking() {
		seriesCallBlockingEnabled = !seriesCallBlockingEnabled;
		updateSeriesCallCheckBox();
	}

	/**
	 * Update status of series call blocking checkbox.
	 */
	private void updateSeriesCallCheckBox() {
		if (seriesCallBlockingEnabled) {
			seriesCheckBox.setChecked(true, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Block series call TRUE");
		} else {
			seriesCheckBox.setChecked(false, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Block series call FALSE");
		}
	}

	/**
	 * Toggle caller window popup.
	 */
	private void toggleCallerPopup() {
		callerPopupEnabled = !callerPopupEnabled;
		updateCallerPopupCheckBox();
	}

	/**
	 * Update status of caller popup checkbox.
	 */
	private void updateCallerPopupCheckBox() {
		if (callerPopupEnabled) {
			callerPopupCheckBox.setChecked(true, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Caller Pop Up TRUE");
		} else {
			callerPopupCheckBox.setChecked(false, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Caller Pop Up FALSE");
		}
	}

	/**
	 * toggle battery call blocking.
	 */
	private void toggleBatteryBlocking() {
		batteryBlockingEnabled = !batteryBlockingEnabled;
		updateBatteryCheckBox();
	}

	/**
	 * Update status of battery call blocking checkbox.
	 */
	private void updateBatteryCheckBox() {
		if (batteryBlockingEnabled) {
			batteryCheckBox.setChecked(true, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Battery Call Blocking TRUE");
		} else {
			batteryCheckBox.setChecked(false, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Battery Call Blocking FALSE");
		}
	}

	/**
	 * Toggle block unknown calls.
	 */
	private void toggleBlockUnknownNumbers() {
		blockUnknownNumbers = !blockUnknownNumbers;
		updateBlockUnknownCheckBox();
	}

	/**
	 * Update status of block unknown call checkbox.
	 */
	private void updateBlockUnknownCheckBox() {
		if (blockUnknownNumbers) {
			blockUnknownCheckBox.setChecked(true, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Call Settings - Block Unknown Number TRUE");
		} else {
			blockUnknownCheckBox.setChecked(false, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Call Settings - Block Unknown Number FALSE");
		}
	}

	/**
	 * Toggle sound.
	 */
	private void toggleSound() {
		soundEnabled = !soundEnabled;
		updateSoundCheckBox();
	}

	/**
	 * Toggle password protection, or ask for a password first if none is set.
	 */
	private void togglePasswordProtection() {
		// Protection can be toggled only after a password exists. Otherwise the password screen
		// opens with type 0, and a successful result through request 508 enables it.
		if (SharedPrefs.getPasswordSet(activityContext)) {
			passwordEnabled = !passwordEnabled;
			updatePasswordCheckBox();
		} else {
			CallUtils.showToast(activityContext, getString(R.string.password_set_first));
			Intent intent = new Intent(activityContext, PasswordActivity.class);
			intent.putExtra("type", 0);
			// Type 0 with request 508 sets up a new password and enables protection on success.
			startActivityForResult(intent, 508);
		}
	}

	/**
	 * Toggle schedule.
	 */
	private void toggleSchedule() {
		scheduleEnabled = !scheduleEnabled;
		applyScheduleState();
	}

	/**
	 * Toggle confirmation dialog.
	 */
	private void toggleConfirmation() {
		confirmationEnabled = !confirmationEnabled;
		updateConfirmationCheckBox();
	}

	/**
	 * Toggle vibration.
	 */
	private void toggleVibration() {
		vibrationEnabled = !vibrationEnabled;
		updateVibrationCheckBox();
	}

	/**
	 * Toggle auto response.
	 */
	private void toggleAutoResponse() {
		autoResponseEnabled = !autoResponseEnabled;
		updateAutoResponseCheckBox();
	}

	/**
	 * Apply schedule state.
	 */
	private void applyScheduleState() {
		// Turning the schedule on only opens the schedule screen; the checkbox and the preference
		// are left alone. Turning it off unchecks the box and writes the preference at once.
		if (scheduleEnabled) {
			openScheduleScreen();
		} else {
			scheduleCheckBox.setChecked(false, true);
			SharedPrefs.setScheduleBlockingOn(activityContext, scheduleEnabled);
		}
	}

	/**
	 * Update status of schedule checkbox.
	 */
	private void updateScheduleCheckBox() {
		if (scheduleEnabled) {
			scheduleCheckBox.setChecked(true, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Schedule Blocking TRUE");
		} else {
			scheduleCheckBox.setChecked(false, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Schedule Blocking FALSE");
		}
	}

	/**
	 * Update status of auto response checkbox.
	 */
	private void updateAutoResponseCheckBox() {
		// Unlike the other update methods, this one sends no analytics event.
		if (autoResponseEnabled) {
			autoResponseCheckBox.setChecked(true, true);
		} else {
			autoResponseCheckBox.setChecked(false, true);
		}
	}

	/**
	 * Update status of sound checkbox.
	 */
	private void updateSoundCheckBox() {
		if (soundEnabled) {
			soundCheckBox.setChecked(true, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Sound TRUE");
		} else {
			soundCheckBox.setChecked(false, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Sound FALSE");
		}
	}

	/**
	 * Update status of Confirmation checkbox.
	 */
	private void updateConfirmationCheckBox() {
		if (confirmationEnabled) {
			confirmationCheckBox.setChecked(true, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Confirmation TRUE");
		} else {
			confirmationCheckBox.setChecked(false, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Confirmation FALSE");
		}
	}

	/**
	 * Update status of password checkbox.
	 */
	private void updatePasswordCheckBox() {
		if (passwordEnabled) {
			passwordCheckBox.setChecked(true, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Password Protection TRUE");
		} else {
			passwordCheckBox.setChecked(false, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Password Protection FALSE");
		}
	}

	/**
	 * Update status of vibrate checkbox.
	 */
	private void updateVibrationCheckBox() {
		if (vibrationEnabled) {
			vibrationCheckBox.setChecked(true, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Vibrate TRUE");
		} else {
			vibrationCheckBox.setChecked(false, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Vibrate FALSE");
		}
	}

	/**
	 * Toggle notification.
	 */
	private void toggleNotification() {
		notificationEnabled = !notificationEnabled;
		updateNotificationCheckBox();
	}

	/**
	 * Update status of notification checkbox.
	 */
	private void updateNotificationCheckBox() {
		if (notificationEnabled) {
			notificationCheckBox.setChecked(true, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Notification TRUE");
		} else {
			notificationCheckBox.setChecked(false, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Notification FALSE");
		}
	}

	/**
	 * Toggle Block all calls.
	 */
	private void toggleBlockAllNumbers() {
		blockAllNumbers = !blockAllNumbers;
		updateBlockAllCheckBox();
	}

	/**
	 * Update status of block All number checkbox.
	 */
	private void updateBlockAllCheckBox() {
		if (blockAllNumbers) {
			blockAllCheckBox.setChecked(true, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Call Settings - Block All Number TRUE");
		} else {
			blockAllCheckBox.setChecked(false, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Call Settings - Block All Number FALSE");
		}
	}

	/**
	 * Toggle block listed number.
	 */
	private void toggleBlockListedNumbers() {
		blockListedNumbers = !blockListedNumbers;
		updateBlockListedCheckBox();
	}

	/**
	 * Update status of block listed number checkbox.
	 */
	private void updateBlockListedCheckBox() {
		if (blockListedNumbers) {
			blockListedCheckBox.setChecked(true, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Call Settings - Block Listed Number TRUE");
		} else {
			blockListedCheckBox.setChecked(false, true);
			AnalyticsSender.getInstance().sendEvent(activityContext, "Call Settings - Block Listed Number FALSE");
		}
	}

	/**
	 * Open schedule screen.
	 */
	private void openScheduleScreen() {
		// The result comes back as request 602, which reloads the schedule flag from preferences.
		startActivityForResult(new Intent(activityContext, ScheduleActivity.class), 602);
	}

	/**
	 * Show settings change dialog.
	 *
	 * @param title        The dialog title.
	 * @param message      The dialog message.
	 * @param okButton     The ok button text.
	 * @param cancelButton The cancel button text.
	 * @param isSingle     check is single button.
	 */
	private void showSettingsChangeDialog(String title, String message, String okButton, String cancelButton, boolean isSingle) {

		// Create layout inflater object to inflate the dialog layout
		LayoutInflater inflater = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// This is the same dialog layout used for the delete-log and voicemail confirmations.
		View layout = inflater.inflate(R.layout.delete_custom_dialog_view, null);

		// Get Content View
		layout.findViewById(R.id.contents_view).setBackgroundDrawable(
				BootstrapHelper.getInstance().getDialogBackground(activityContext, -1));

		final Button ok = (Button) layout.findViewById(R.id.ok_button);

		final Button cancel = (Button) layout.findViewById(R.id.cancel_button);

		// Color and text allignment of ok button
		ok.setBackgroundDrawable(BootstrapHelper.getInstance().getButtonBackground(activityContext, -1));
		ok.setTextAppearance(activityContext, BootstrapHelper.getInstance().getButtonTextAppearance(activityContext, -1));

		// color and text alignment of cancel button
		cancel.setBackgroundDrawable(BootstrapHelper.getInstance().getButtonBackground(activityContext, -1));
		cancel.setTextAppearance(activityContext, BootstrapHelper.getInstance().getButtonTextAppearance(activityContext, -1));

		// Get title textview
		TextView titleText = (TextView) layout.findViewById(R.id.title_textview);

		// Get message textview
		TextView messageText = (TextView) layout.findViewById(R.id.message_textview);

		// Get Number layout
		RelativeLayout numberLayout = (RelativeLayout) layout.findViewById(R.id.number_layout);

		// The shared dialog layout has a number field, and this confirmation does not use it.
		numberLayout.setVisibility(View.GONE);

		if (settingsChangeDialog != null) {
			settingsChangeDialog.dismiss();
			settingsChangeDialog = null;
		}

		// Initialise the dialog
		settingsChangeDialog = new Dialog(activityContext, android.R.style.Theme_Translucent_NoTitleBar);

		// load view to dialog
		settingsChangeDialog.setContentView(layout);

		// cancel the dialog
		settingsChangeDialog.setCanceledOnTouchOutside(false);

		// set title name
		titleText.setText(title);

		// set message in text view
		messageText.setText(message);

		// Show only ok button
		if (isSingle) {
			// ok button text
			ok.setText(okButton);

			// gone the cancel button
			cancel.setVisibility(View.GONE);
		} else {
			// set ok button text
			ok.setText(okButton);

			// set cancel button text
			cancel.setText(cancelButton);
		}

		// ok button onclick listener
		ok.setOnClickListener(new View.OnClickListener() {
			// OK dismisses the dialog, starts the save and finishes right away. The save task may
			// complete after onDestroy, which is why onSaveFinished checks activityContext.
			@Override
			public void onClick(View v) {

				// dismiss the dialog
				settingsChangeDialog.dismiss();

				// save settings
				saveSettings();

				finish();
			}
		});

		// cancel button onclick listener
		cancel.setOnClickListener(new View.OnClickListener() {
			// Cancel finishes without saving, so every unsaved toggle is lost.
			@Override
			public void onClick(View v) {
				// Dismiss dialog
				settingsChangeDialog.dismiss();

				// finish the activity
				finish();
			}
		});

		// show the dialog
		settingsChangeDialog.show();
	}

	/**
	 * Show password dialog.
	 *
	 * @param title        The dialog title.
	 * @param message      The dialog message.
	 * @param okButton     The ok button text.
	 * @param cancelButton The cancel button text.
	 * @param isSingle     check is single button.
	 */
	private void showPasswordDialog(String title, String message, String okButton, String cancelButton, boolean isSingle) {

		// Create layout inflater object to inflate the dialog layout
		LayoutInflater inflater = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The password dialog has two choices and no OK or cancel buttons. Each choice dismisses
		// the dialog before starting the password screen.
		View layout = inflater.inflate(R.layout.password_custom_dialog, null);

		// Get Content View
		layout.findViewById(R.id.contents_view).setBackgroundDrawable(
				BootstrapHelper.getInstance().getDialogBackground(activityContext, -1));

		// Get title textview
		TextView titleText = (TextView) layout.findViewById(R.id.title_textview);

		LinearLayout choosePassword = (LinearLayout) layout.findViewById(R.id.choose_password_layout);

		LinearLayout changePassword = (LinearLayout) layout.findViewById(R.id.change_password_layout);

		if (passwordDialog != null) {
			passwordDialog.dismiss();
			passwordDialog = null;
		}

		// Initialise the dialog
		passwordDialog = new Dialog(activityContext, android.R.style.Theme_Translucent_NoTitleBar);

		// load view to dialog
		passwordDialog.setContentView(layout);

		// cancel the dialog
		passwordDialog.setCanceledOnTouchOutside(false);

		// set title name
		titleText.setText(title);

		choosePassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				passwordDialog.dismiss();
				// With a password already set, this opens PasswordActivity with type 2 under
				// request 509. Without one, it opens type 0 under request 501.
				if (SharedPrefs.getPasswordSet(activityContext)) {
					Intent intent = new Intent(activityContext, PasswordActivity.class);
					intent.putExtra("type", 2);
					startActivityForResult(intent, 509);
				} else {
					Intent intent = new Intent(activityContext, PasswordActivity.class);
					intent.putExtra("type", 0);
					startActivityForResult(intent, 501);
				}
			}
		});

		changePassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				passwordDialog.dismiss();
				Intent intent = new Intent(activityContext, PasswordActivity.class);
				intent.putExtra("type", 2);
				// Change always uses type 2 with request 503. onActivityResult treats 503 like
				// 509.
				startActivityForResult(intent, 503);
			}
		});

		// show the dialog
		passwordDialog.show();
	}

	/**
	 * Show restore backup dialog.
	 *
	 * @param title        The dialog title.
	 * @param message      The dialog message.
	 * @param okButton     The ok button text.
	 * @param cancelButton The cancel button text.
	 * @param isSingle     check is single button.
	 */
	private void showRestoreBackupDialog(String title, String message, String okButton, String cancelButton, boolean isSingle) {

		// Create layout inflater object to inflate the dialog layout
		LayoutInflater inflater = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The restore and backup choices each dismiss the dialog before opening the intermediate
		// screen.
		View layout = inflater.inflate(R.layout.restore_backup_custom_dialog, null);

		// Get Content View
		layout.findViewById(R.id.contents_view).setBackgroundDrawable(
				BootstrapHelper.getInstance().getDialogBackground(activityContext, -1));

		TextView titleText = (TextView) layout.findViewById(R.id.title_textview);

		LinearLayout restore = (LinearLayout) layout.findViewById(R.id.restore_layout);

		LinearLayout backup = (LinearLayout) layout.findViewById(R.id.backup_layout);

		if (restoreBackupDialog != null) {
			restoreBackupDialog.dismiss();
			restoreBackupDialog = null;
		}

		// Initialise the dialog
		restoreBackupDialog = new Dialog(activityContext, android.R.style.Theme_Translucent_NoTitleBar);

		// load view to dialog
		restoreBackupDialog.setContentView(layout);

		// cancel the dialog
		restoreBackupDialog.setCanceledOnTouchOutside(false);

		// set title name
		titleText.setText(title);

		restore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// dismiss the dialog
				restoreBackupDialog.dismiss();

				Intent intent = new Intent(activityContext, RestoreBackupIntermediateActivity.class);
				// RestoreBackupIntermediateActivity reads this extra to choose between restore and
				// backup.
				intent.putExtra("extra_type_for_restore_backup", "restore");
				startActivity(intent);

				// Store analytics details
				AnalyticsSender.getInstance().sendEvent(activityContext, "Restore clicked");
			}
		});

		backup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// dismiss the dialog
				restoreBackupDialog.dismiss();

				Intent intent = new Intent(activityContext, RestoreBackupIntermediateActivity.class);
				// The same extra key as the restore path, with the value "backup".
				intent.putExtra("extra_type_for_restore_backup", "backup");
				startActivity(intent);

				// Store analytics details
				AnalyticsSender.getInstance().sendEvent(activityContext, "Back up clicked");
			}
		});

		// show the dialog
		restoreBackupDialog.show();
	}

	/**
	 * Show voicemail dialog.
	 *
	 * @param title        The dialog title.
	 * @param message      The dialog message.
	 * @param okButton     The ok button text.
	 * @param cancelButton The cancel button text.
	 * @param isSingle     check is single button.
	 */
	private void showVoicemailDialog(String title, String message, String okButton, String cancelButton, boolean isSingle) {

		// Create layout inflater object to inflate the dialog layout
		LayoutInflater inflater = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.delete_custom_dialog_view, null);

		// Get Content View
		layout.findViewById(R.id.contents_view).setBackgroundDrawable(
				BootstrapHelper.getInstance().getDialogBackground(activityContext, -1));

		final Button ok = (Button) layout.findViewById(R.id.ok_button);

		final Button cancel = (Button) layout.findViewById(R.id.cancel_button);

		// Color and text allignment of ok button
		ok.setBackgroundDrawable(BootstrapHelper.getInstance().getButtonBackground(activityContext, -1));
		ok.setTextAppearance(activityContext, BootstrapHelper.getInstance().getButtonTextAppearance(activityContext, -1));

		// color and text alignment of cancel button
		cancel.setBackgroundDrawable(BootstrapHelper.getInstance().getButtonBackground(activityContext, -1));
		cancel.setTextAppearance(activityContext, BootstrapHelper.getInstance().getButtonTextAppearance(activityContext, -1));

		// Get title textview
		TextView titleText = (TextView) layout.findViewById(R.id.title_textview);

		// Get message textview
		TextView messageText = (TextView) layout.findViewById(R.id.message_textview);

		// Get Number layout
		RelativeLayout numberLayout = (RelativeLayout) layout.findViewById(R.id.number_layout);

		// Only the voicemail dialog toggles the divider along with the single-button mode.
		View divider = layout.findViewById(R.id.divider);

		numberLayout.setVisibility(View.GONE);

		if (voicemailDialog != null) {
			voicemailDialog.dismiss();
			voicemailDialog = null;
		}

		// Initialise the dialog
		voicemailDialog = new Dialog(activityContext, android.R.style.Theme_Translucent_NoTitleBar);

		// load view to dialog
		voicemailDialog.setContentView(layout);

		// cancel the dialog
		voicemailDialog.setCanceledOnTouchOutside(false);

		// set title name
		titleText.setText(title);

		// set message in text view
		messageText.setText(message);

		// Show only ok button
		if (isSingle) {
			// ok button text
			ok.setText(okButton);

			// gone the cancel button
			cancel.setVisibility(View.GONE);

			// hide the divider
			divider.setVisibility(View.GONE);
		} else {
			// set ok button text
			ok.setText(okButton);

			// set cancel button text
			cancel.setText(cancelButton);

			// visible the divider
			divider.setVisibility(View.VISIBLE);
		}

		// ok button onclick listener
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// dismiss the dialog
				voicemailDialog.dismiss();

				// The dialog is shown only while voicemail blocking is off, so this toggle always
				// turns it on.
				toggleVoicemailBlocking();

				// notify the voicemail checkbox tap
				onCheckboxTapped(R.id.voicemail_cb_imageview);
			}
		});

		// cancel button onclick listener
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismiss dialog
				voicemailDialog.dismiss();
			}
		});

		// show the dialog
		voicemailDialog.show();
	}

	/**
	 * Handle back press event.
	 */
	@Override
	public void onBackPressed() {
		// This follows the same rule as the back view: prompt only when the stored confirm
		// preference is on and something differs from the snapshot.
		if (SharedPrefs.getConfirmDialog(activityContext) && hasUnsavedChanges()) {
			showSettingsChangeDialog(
					getString(R.string.settings_change),
					getString(R.string.settings_change_msg),
					getString(R.string.save),
					getString(R.string.cancel), false);
		} else
			finish();
	}

	/**
	 * Show delete log dialog.
	 *
	 * @param title        The dialog title.
	 * @param message      The dialog message.
	 * @param okButton     The ok button text.
	 * @param cancelButton The cancel button text.
	 * @param isSingle     check is single button.
	 */
	private void showDeleteLogDialog(String title, String message, String okButton, String cancelButton, boolean isSingle) {

		// Create layout inflater object to inflate the dialog layout
		LayoutInflater inflater = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.delete_custom_dialog_view, null);

		// Get Content View
		layout.findViewById(R.id.contents_view).setBackgroundDrawable(
				BootstrapHelper.getInstance().getDialogBackground(activityContext, -1));

		final Button ok = (Button) layout.findViewById(R.id.ok_button);

		final Button cancel = (Button) layout.findViewById(R.id.cancel_button);

		// Color and text allignment of ok button
		ok.setBackgroundDrawable(BootstrapHelper.getInstance().getButtonBackground(activityContext, -1));
		ok.setTextAppearance(activityContext, BootstrapHelper.getInstance().getButtonTextAppearance(activityContext, -1));

		// color and text alignment of cancel button
		cancel.setBackgroundDrawable(BootstrapHelper.getInstance().getButtonBackground(activityContext, -1));
		cancel.setTextAppearance(activityContext, BootstrapHelper.getInstance().getButtonTextAppearance(activityContext, -1));

		// Get title textview
		TextView titleText = (TextView) layout.findViewById(R.id.title_textview);

		// Get message textview
		TextView messageText = (TextView) layout.findViewById(R.id.message_textview);

		// Get Number layout
		RelativeLayout numberLayout = (RelativeLayout) layout.findViewById(R.id.number_layout);

		numberLayout.setVisibility(View.GONE);

		if (deleteLogDialog != null) {
			deleteLogDialog.dismiss();
			deleteLogDialog = null;
		}

		// Initialise the dialog
		deleteLogDialog = new Dialog(activityContext, android.R.style.Theme_Translucent_NoTitleBar);

		// load view to dialog
		deleteLogDialog.setContentView(layout);

		// cancel the dialog
		deleteLogDialog.setCanceledOnTouchOutside(false);

		// set title name
		titleText.setText(title);

		// set message in text view
		messageText.setText(message);

		// Show only ok button
		if (isSingle) {
			// ok button text
			ok.setText(okButton);

			// gone the cancel button
			cancel.setVisibility(View.GONE);
		} else {
			// set ok button text
			ok.setText(okButton);

			// set cancel button text
			cancel.setText(cancelButton);
		}

		// ok button onclick listener
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// dismiss the dialog
				deleteLogDialog.dismiss();

				// The dialog appears only while automatic deletion is off, so OK turns it on.
				toggleDeleteLogs();
			}
		});

		// cancel button onclick listener
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismiss dialog
				deleteLogDialog.dismiss();
			}
		});

		// show the dialog
		deleteLogDialog.show();
	}

	/**
	 * Handle activity destroy event.
	 */
	@Override
	public void onDestroy() {

		// The receiver registered in bindViews is unregistered here, and open dialogs are
		// dismissed. Clearing activityContext is what makes a still-running save task skip its UI
		// work.
		if (activityContext != null) {
			// unregister the receiver
			if (actionReceiver != null) {
				activityContext.unregisterReceiver(actionReceiver);

				actionReceiver = null;
			}

			if (settingsChangeDialog != null) {
				settingsChangeDialog.dismiss();
				settingsChangeDialog = null;
			}

			if (deleteLogDialog != null) {
				deleteLogDialog.dismiss();
				deleteLogDialog = null;
			}

			if (restoreBackupDialog != null) {
				restoreBackupDialog.dismiss();
				restoreBackupDialog = null;
			}

			if (voicemailDialog != null) {
				voicemailDialog.dismiss();
				voicemailDialog = null;
			}

			if (autoResponseDialog != null) {
				autoResponseDialog.dismiss();
				autoResponseDialog = null;
			}

			if (passwordDialog != null) {
				passwordDialog.dismiss();
				passwordDialog = null;
			}

			autoResponseCheckBox = null;

			vibrationCheckBox = null;
			notificationCheckBox = null;
			blockAllCheckBox = null;
			blockListedCheckBox = null;
			// Set last, because the steps above still use activityContext.
			activityContext = null;

			super.onDestroy();
		}
	}
}
