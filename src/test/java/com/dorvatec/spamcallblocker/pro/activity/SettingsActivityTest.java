/*
 * Drives SettingsActivity under Robolectric the way a user would. Each test launches the screen
 * and taps rows and boxes, then opens any child screen Settings starts, using the exact intent it
 * sent, and feeds that screen's result back. It then checks what reached SharedPrefs, BlockStats,
 * SettingsChangeNotifier, toasts, dialogs and started services. Every helper that taps or delivers
 * a result then idles the main looper, so posted work such as the save task's result, a dialog or
 * a broadcast receiver has run before the next assertion. Within a test, state lives in the
 * application's preferences and stores, so a later launch reads back what earlier steps wrote.
 */
package com.dorvatec.spamcallblocker.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.SpamCallProBlockageService;
import com.dorvatec.spamcallblocker.pro.config.UrlConstants;
import com.dorvatec.spamcallblocker.pro.data.BlockStats;
import com.dorvatec.spamcallblocker.pro.helper.SettingsChangeNotifier;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import adnetwork.BannerAdView;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * The Robolectric application serves as the Context for reading prefs and stores, and as the
	 * source of expected strings, so assertions follow the resources rather than literal text.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Runs before each test, so any AsyncTask a screen starts during the test already sees the
	 * inline executor.
	 */
	@Before
	public void runTasksInline() {
		// SaveSettingsTask's background part runs on the calling thread; its result is posted.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static SettingsActivity launch() {
		// setup() drives the activity through create, start, resume and visible, so views are
		// inflated and listeners attached before anything is tapped; each call builds a new
		// instance that reads the current prefs.
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// performClick only calls the listener; idling runs whatever it posted (toasts, dialog
		// shows, async results), and a missing id makes the lookup return null and the click
		// throw.
		ShadowLooper.idleMainLooper();
	}

	private static boolean checked(Activity activity, int id) {
		// The cast fails unless the id belongs to an AnimCheckBox, so only checkbox ids may be
		// passed here.
		return ((AnimCheckBox) activity.findViewById(id)).isChecked();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String toast() {
		// Gives null when no toast has been shown yet.
		return ShadowToast.getTextOfLatestToast();
	}

	private static void clickDialog(int id) {
		// Acts on the most recently shown dialog, so it must follow a tap that shows one; with no
		// dialog the lookup throws.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Builds the screen Settings has just asked for, with the intent it asked with. */
	private static <T extends Activity> T open(Activity settings, Class<T> type) {
		// getNextStartedActivity removes the intent from the queue, so each started screen can be
		// opened once, and the class check fails early if Settings started some other screen;
		// building with that intent gives the screen the extras Settings put in it.
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen has finished with RESULT_OK: hands its result back to Settings. */
	private static void returnResult(Activity settings, Activity screen) {
		ShadowActivity shadow = shadowOf(screen);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// receiveResult looks up the request code Settings started the screen with from that same
		// intent, so Settings' result handler sees the request it made.
		shadowOf(settings).receiveResult(screen.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	private static void tapItem(Activity screen, int position) {
		// Calls the list's item click handling for that position as a real tap would, so the
		// screen's item listener runs.
		shadowOf((ListView) screen.findViewById(R.id.list_view)).performItemClick(position);
	}

	@Test
	public void togglesAndSavePersistUnderTheKeysTheScreenReadsBack() {
		// rows and boxes are parallel: entry i of rows is tapped and entry i of boxes is read, so
		// both arrays must keep the same order and length (13).
		int[] rows = { R.id.block_number_layout, R.id.block_unknown_layout, R.id.block_private_number_layout,
				R.id.block_series_call_layout, R.id.whitelist_cb_imageview, R.id.battery_block_allnumber_layout,
				R.id.window_popup_all_call_enabled_layout, R.id.window_popup_all_unknown_enabled_layout,
				R.id.window_popup_enabled_layout, R.id.show_notification_layout, R.id.sound_layout,
				R.id.vibration_layout, R.id.confirm_dialog_layout };
		int[] boxes = { R.id.block_number_cb_imageview, R.id.block_unknown_cb_imageview,
				R.id.block_private_number_cb_imageview, R.id.block_series_call_cb_imageview, R.id.whitelist_cb_imageview,
				R.id.battery_block_allnumber_cb_imageview, R.id.window_popup_all_call_enabled_cb_imageview,
				R.id.window_popup_all_unknown_enabled_cb_imageview, R.id.window_popup_enabled_cb_imageview,
				R.id.show_notification_cb_imageview, R.id.sound_cb_imageview, R.id.vibration_cb_imageview,
				R.id.confirm_dialog_cb_imageview };
		SettingsActivity settings = launch();
		boolean[] before = new boolean[boxes.length];
		for (int i = 0; i < rows.length; i++) {
			before[i] = checked(settings, boxes[i]);
			// Each tap flips one setting; before[i] keeps the state seen just before it, so the
			// relaunch can expect exactly the inverse.
			click(settings, rows[i]);
		}
		// Listed numbers were on and all numbers off: now neither blocks.
		assertTrue(before[0]);
		// Done saves the changes, and with both block-listed and all-numbers blocking off the
		// overall call blocking state is expected to be off.
		click(settings, R.id.done_imageview);
		assertEquals(app.getString(R.string.settings_saved), toast());
		assertFalse(BlockStats.getCallBlockingState(app));

		// A fresh launch reads only stored prefs, so every box showing the inverse proves save
		// wrote each setting under the key the screen loads it from.
		SettingsActivity again = launch();
		for (int i = 0; i < boxes.length; i++) {
			assertEquals(!before[i], checked(again, boxes[i]));
		}
		// Turning all-numbers blocking on and saving again is expected to switch call blocking
		// back on and survive another relaunch.
		click(again, R.id.block_allnumber_layout);
		click(again, R.id.done_imageview);
		assertTrue(BlockStats.getCallBlockingState(app));
		assertTrue(checked(launch(), R.id.block_allnumber_cb_imageview));
	}

	@Test
	public void backWithUnsavedChangesAsksWhenTheConfirmPreferenceIsOn() {
		SettingsActivity settings = launch();
		// With nothing changed, back finishes at once and no dialog is created at all.
		click(settings, R.id.back_view);
		assertTrue(settings.isFinishing());
		assertNull(ShadowDialog.getLatestDialog());

		settings = launch();
		click(settings, R.id.sound_layout);
		settings.onBackPressed();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(settings.isFinishing());
		clickDialog(R.id.cancel_button);
		assertTrue(settings.isFinishing());
		// Sound started off, the tap turned it on, and cancel discarded the change, so the stored
		// value is still false.
		assertFalse(SharedPrefs.getSound(app));

		settings = launch();
		click(settings, R.id.sound_layout);
		click(settings, R.id.back_view);
		// Ok saves before finishing, so sound is now stored on and the saved toast appears.
		clickDialog(R.id.ok_button);
		assertTrue(settings.isFinishing());
		assertTrue(SharedPrefs.getSound(app));
		assertEquals(app.getString(R.string.settings_saved), toast());

		SharedPrefs.setConfirmDialog(app, false);
		settings = launch();
		click(settings, R.id.sound_layout);
		// Counting shown dialogs detects a new one, whereas getLatestDialog would still return the
		// one from the earlier case.
		int dialogs = ShadowDialog.getShownDialogs().size();
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void premiumRowsDoNothingForOthersAndTheScheduleScreenTurnsBlockingOn() {
		// Without a valid license, none of these taps may start a screen, show a dialog or change
		// the auto response box.
		int[] gated = { R.id.schedule_layout, R.id.schedule_cb_imageview, R.id.internation_call_layout,
				R.id.internation_call_cb_imageview, R.id.backup_restore_layout, R.id.password_header_layout,
				R.id.auto_response_call_cb_imageview };
		SettingsActivity settings = launch();
		assertEquals(View.GONE, settings.findViewById(R.id.password_layout).getVisibility());
		for (int id : gated) {
			click(settings, id);
		}
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(checked(settings, R.id.auto_response_call_cb_imageview));

		// With a valid license, the password section becomes visible and the gated taps take
		// effect.
		SharedPrefs.setValidLicense(app, true);
		settings = launch();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.password_layout).getVisibility());
		click(settings, R.id.auto_response_call_cb_imageview);
		assertTrue(checked(settings, R.id.auto_response_call_cb_imageview));
		click(settings, R.id.schedule_cb_imageview);
		// cancelled: the schedule stays off, and the next tap on its box opens the screen again
		shadowOf(settings).receiveResult(open(settings, ScheduleActivity.class).getIntent(), Activity.RESULT_CANCELED, null);
		click(settings, R.id.schedule_cb_imageview);
		ScheduleActivity schedule = open(settings, ScheduleActivity.class);
		TimePicker from = (TimePicker) schedule.findViewById(R.id.from_timepicker);
		TimePicker to = (TimePicker) schedule.findViewById(R.id.to_timepicker);
		// The range 23:30 to 06:15 spans midnight; times are stored as minutes since midnight, so
		// 23*60+30 = 1410 and 6*60+15 = 375, with from greater than to.
		from.setCurrentHour(23);
		from.setCurrentMinute(30);
		to.setCurrentHour(6);
		to.setCurrentMinute(15);
		click(schedule, R.id.save_textview);
		returnResult(settings, schedule);
		assertEquals(23 * 60 + 30, SharedPrefs.getScheduleFrom(app));
		assertEquals(6 * 60 + 15, SharedPrefs.getScheduleTo(app));
		assertTrue(SharedPrefs.getScheduleBlockingOn(app));
		// Only the SCHEDULE_ENABLED broadcast updates the checkbox.
		assertTrue(checked(settings, R.id.schedule_cb_imageview));
	}

	@Test
	public void statusIconToggleRestartsTheServiceWhileItsStatusIsOn() {
		ShadowApplication shadowApp = shadowOf(app);
		SettingsActivity settings = launch();
		// The shadow application queues started and stopped service intents; clearing drops those
		// the launch itself caused, so later checks see only the toggle's effect.
		shadowApp.clearStartedServices();
		assertTrue(checked(settings, R.id.show_hide_notification_cb_imageview));

		// With the service status on, hiding the icon is expected to send a stop with action
		// "action.stop" and then start the service again.
		click(settings, R.id.show_hide_notification_layout);
		assertFalse(SharedPrefs.getForegroundNotificationOn(app));
		assertFalse(checked(settings, R.id.show_hide_notification_cb_imageview));
		assertEquals("action.stop", shadowApp.getNextStoppedService().getAction());
		assertEquals(SpamCallProBlockageService.class.getName(),
				shadowApp.getNextStartedService().getComponent().getClassName());

		// Showing the icon again starts the service without a stop first.
		click(settings, R.id.show_hide_notification_cb_imageview);
		assertTrue(SharedPrefs.getForegroundNotificationOn(app));
		assertNull(shadowApp.getNextStoppedService());
		assertNotNull(shadowApp.getNextStartedService());

		// With the service status off, the toggle only stores the preference and no service is
		// started or stopped.
		SharedPrefs.setServiceStatus(app, false);
		click(settings, R.id.show_hide_notification_layout);
		assertFalse(SharedPrefs.getForegroundNotificationOn(app));
		assertNull(shadowApp.getNextStartedService());
		assertNull(shadowApp.getNextStoppedService());
	}

	@Test
	public void dateFormatScreenStoresTheTappedFormat() {
		SettingsActivity settings = launch();
		click(settings, R.id.date_format_layout);
		ChooseDateFormatActivity screen = open(settings, ChooseDateFormatActivity.class);
		// Position 2 maps to the pattern "dd/MM/yyyy"; the value text is the pattern, " - ", and
		// today's date formatted with it.
		tapItem(screen, 2);
		returnResult(settings, screen);
		assertEquals("dd/MM/yyyy", SharedPrefs.getDateFormat(app));
		assertEquals(2, SharedPrefs.getDateFormatPosition(app));
		assertEquals("dd/MM/yyyy - " + new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
				text(settings, R.id.date_format_value_textview));
	}

	@Test
	public void toneScreenStoresTheTappedTone() {
		// A non-default tone at position 3 is stored first, so picking position 0 visibly changes
		// both the stored tone and the label to "Default".
		SharedPrefs.setNotificationTone(app, "content://media/internal/audio/media/7");
		SharedPrefs.setNotificationTonePosition(app, 3);
		SettingsActivity settings = launch();
		click(settings, R.id.sound_tone_layout);
		NotificationToneActivity screen = open(settings, NotificationToneActivity.class);
		tapItem(screen, 0);
		returnResult(settings, screen);
		assertEquals("Default", SharedPrefs.getNotificationTone(app));
		assertEquals(0, SharedPrefs.getNotificationTonePosition(app));
		assertEquals("Default", text(settings, R.id.sound_tone_value_textview));
	}

	@Test
	public void batteryScreenStoresTheTappedPercentage() {
		SettingsActivity settings = launch();
		assertEquals("Below 10%", text(settings, R.id.battery_choose_value_textview));
		click(settings, R.id.battery_choose_layout);
		ChooseBatteryPercentageActivity screen = open(settings, ChooseBatteryPercentageActivity.class);
		// The default is "Below 10%", at list position 1; tapping position 3 stores "20" and the
		// label reads "Below 20%".
		assertEquals(1, ((ListView) screen.findViewById(R.id.list_view)).getCheckedItemPosition());
		tapItem(screen, 3);
		returnResult(settings, screen);
		assertEquals("20", SharedPrefs.getBatteryPercentage(app));
		assertEquals(3, SharedPrefs.getBatteryPercentagePosi(app));
		assertEquals("Below 20%", text(settings, R.id.battery_choose_value_textview));
	}

	@Test
	public void countryScreenStoresNamesAndCodesAndAnEmptyChoiceTurnsBlockingOff() {
		SharedPrefs.setValidLicense(app, true);
		SettingsActivity settings = launch();
		click(settings, R.id.internation_call_cb_imageview);
		ChooseCountryCodeActivity screen = open(settings, ChooseCountryCodeActivity.class);
		// Tapped in the order 12 then 5, so values are kept in tap order: names and codes are
		// joined by "#" in prefs ("India#United Kingdom", "+91#+44") and by "," in the label.
		tapItem(screen, 12);
		tapItem(screen, 5);
		click(screen, R.id.done_textview);
		returnResult(settings, screen);
		assertEquals("India#United Kingdom", SharedPrefs.getCountryName(app));
		assertEquals("+91#+44", SharedPrefs.getCountryCode(app));
		assertEquals("India,United Kingdom", text(settings, R.id.internation_call_value_textview));
		assertTrue(checked(settings, R.id.internation_call_cb_imageview));

		click(settings, R.id.internation_call_layout);
		screen = open(settings, ChooseCountryCodeActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list_view);
		// Reopening restores both checks from prefs; tapping each again unchecks it, so done
		// returns an empty choice, the stored code becomes "" and international blocking turns
		// off.
		assertEquals(2, list.getCheckedItemCount());
		tapItem(screen, 5);
		tapItem(screen, 12);
		click(screen, R.id.done_textview);
		returnResult(settings, screen);
		assertEquals("", SharedPrefs.getCountryCode(app));
		assertEquals("", text(settings, R.id.internation_call_value_textview));
		assertFalse(SharedPrefs.getInternationBlocking(app));
	}

	@Test
	public void pinSetOnTheKeyboardReturnsOkAndSettingsRecordsIt() {
		SharedPrefs.setValidLicense(app, true);
		SettingsActivity settings = launch();
		click(settings, R.id.password_header_layout);
		clickDialog(R.id.choose_password_layout);
		PasswordActivity screen = open(settings, PasswordActivity.class);
		int[] keys = { com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_1,
				com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_2,
				com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_3,
				com.github.orangegangsters.lollipin.lib.R.id.pin_code_button_4 };
		// Each of keys 1 to 4 is touched down and up, and the outer loop enters the same PIN
		// twice, to choose and then to confirm it; idling after each key runs what the touch
		// posted before the next one.
		for (int round = 0; round < 2; round++) {
			for (int key : keys) {
				View button = screen.findViewById(key);
				long now = SystemClock.uptimeMillis();
				// MotionEvent.obtain takes down time, event time, action, x, y and meta state; the
				// point (5, 5) lies inside the button.
				button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
				button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
				ShadowLooper.idleMainLooper();
			}
		}
		returnResult(settings, screen);
		assertTrue(SharedPrefs.getPasswordSet(app));
		assertEquals(app.getString(R.string.password_enabled), toast());
	}

	@Test
	public void restoreBringsBackWhatTheBackupHeld() {
		SharedPrefs.setValidLicense(app, true);
		SettingsActivity settings = launch();
		click(settings, R.id.backup_restore_layout);
		clickDialog(R.id.restore_layout);
		// Restoring before any backup exists is expected to give only the no_backup toast.
		open(settings, RestoreBackupIntermediateActivity.class);
		assertEquals(app.getString(R.string.no_backup), toast());

		// One call log entry and one blocked number make up the state the backup must hold; the
		// intermediate screen finishes on its own after backing up.
		long id = BlockStats.logBlocked(app, "5550100", "Caller", "call", null);
		BlockStats.addNumber(app, "0711 111 111", null, "block");
		click(settings, R.id.backup_restore_layout);
		clickDialog(R.id.backup_layout);
		assertTrue(open(settings, RestoreBackupIntermediateActivity.class).isFinishing());
		assertEquals(app.getString(R.string.backup_done), toast());

		// After the backup, the state is changed on purpose: the log entry goes (count 0) and the
		// block list holds a different number; notifyChanged pushes that list into the notifier so
		// restore's effect on it can be told apart.
		BlockStats.deleteLog(app, id);
		assertEquals(0, BlockStats.getBlockedCount(app, "call"));
		BlockStats.removeNumber(app, "0711 111 111", "block");
		BlockStats.addNumber(app, "0733 333 333", null, "block");
		SettingsChangeNotifier.getInstance().notifyChanged(app);
		click(settings, R.id.backup_restore_layout);
		clickDialog(R.id.restore_layout);
		open(settings, RestoreBackupIntermediateActivity.class);
		assertEquals(app.getString(R.string.restore_done), toast());
		assertEquals(1, BlockStats.getBlockedCount(app, "call"));
		// the call handler's map follows the restored block list
		assertTrue(SettingsChangeNotifier.getInstance().isBlocked("0711111111"));
		assertFalse(SettingsChangeNotifier.getInstance().isBlocked("0733333333"));
	}

	@Test
	public void policyPagesOpenOnlyWithANetwork() {
		SettingsActivity settings = launch();
		click(settings, R.id.privacy_policy);
		WebViewActivity page = open(settings, WebViewActivity.class);
		assertEquals(app.getString(R.string.privacy_policy), text(page, R.id.title_textview));
		// The shadow WebView records the last URL loaded, proving the page used the URL from the
		// intent.
		assertEquals(UrlConstants.PRIVACY_POLICY_URL, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		click(settings, R.id.term_of_service);
		// Terms is not opened; only the extras "webview_url" and "webview_title" in its intent are
		// checked.
		Intent terms = shadowOf(settings).getNextStartedActivity();
		assertEquals(UrlConstants.TERMS_OF_SERVICE_URL, terms.getStringExtra("webview_url"));
		assertEquals(app.getString(R.string.terms_of_service), terms.getStringExtra("webview_title"));

		// A null active network makes the connectivity check report offline, so a toast replaces
		// the start.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(settings, R.id.privacy_policy);
		assertEquals(app.getString(R.string.no_internet_error_msg), toast());
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void bannerFollowsTheAdFlags() {
		SettingsActivity settings = launch();
		View ads = settings.findViewById(R.id.bottom_ads_view);
		// The banner is hidden by default; enabling the banner flag and sending the purchase
		// broadcast shows the container with a BannerAdView as its first child.
		assertEquals(View.GONE, ads.getVisibility());
		SharedPrefs.setBannerAdsEnabled(app, true);
		app.sendBroadcast(new Intent("vblocker.intent.action.REMOVE_ADS_PURCHASED"));
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, ads.getVisibility());
		assertTrue(((ViewGroup) ads).getChildAt(0) instanceof BannerAdView);
		// Writing "remove_ads" straight into the app's preference file and broadcasting again
		// hides the banner, so that flag wins over the banner flag; commit() writes at once, so
		// the receiver reads it.
		app.getSharedPreferences("spamcallblocker_pro_pref", Context.MODE_PRIVATE).edit().putBoolean("remove_ads", true).commit();
		app.sendBroadcast(new Intent("vblocker.intent.action.REMOVE_ADS_PURCHASED"));
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, ads.getVisibility());
	}

	@Test
	public void whitelistAddsANumber() {
		SettingsActivity settings = launch();
		click(settings, R.id.whitelist_layout);
		WhiteListActivity screen = open(settings, WhiteListActivity.class);
		click(screen, R.id.add_button);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.number_edittext)).setText("5550100");
		// The number is typed into the dialog before ok, and the white list is expected to hold
		// exactly "5550100".
		clickDialog(R.id.ok_button);
		assertEquals(Arrays.asList("5550100"), BlockStats.getNumbers(app, "white"));
		// The dashed form "555-0100" still counts as whitelisted, so the test expects the lookup
		// to match regardless of the dashes.
		assertTrue(SettingsChangeNotifier.getInstance().isWhitelisted("555-0100"));
	}

	@Test
	public void feedbackNeedsTextAndGoesByMail() {
		SettingsActivity settings = launch();
		click(settings, R.id.whats_new_layout);
		// What's new is only checked to be the screen Settings starts.
		open(settings, WhatsNewActivity.class);
		click(settings, R.id.feedback_layout);
		FeedBackActivity screen = open(settings, FeedBackActivity.class);
		// Sending empty text gives the feedback_empty toast and leaves the screen open.
		click(screen, R.id.send_button);
		assertEquals(app.getString(R.string.feedback_empty), toast());
		assertFalse(screen.isFinishing());

		((EditText) screen.findViewById(R.id.feedback_edittext)).setText("Works well");
		click(screen, R.id.send_button);
		// Sending starts a chooser whose EXTRA_INTENT holds the mail intent: SENDTO to the
		// feedback address, with the typed text as EXTRA_TEXT.
		Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:" + app.getString(R.string.feedback_email), mail.getDataString());
		assertEquals("Works well", mail.getStringExtra(Intent.EXTRA_TEXT));
	}
}
