/*
 * Runs SearchActivity over block-log entries with chosen timestamps and checks the search results,
 * the detail screen, the row controls and the theme broadcast. Entries are added through
 * BlockStats and then redated with a direct database update. A day or month is chosen through the
 * picker dialog. A search click followed by idling the main looper fills the list, which the
 * helpers read back as numbers in adapter order. Deleting from MessageDetailActivity returns
 * RESULT_OK, and the search screen uses that to drop the row.
 */
package com.dorvatec.spamcallblocker.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.SpamCallBlockerProApplication;
import com.dorvatec.spamcallblocker.pro.adapter.MessageAdapter;
import com.dorvatec.spamcallblocker.pro.data.BlockStats;
import com.dorvatec.spamcallblocker.pro.prefs.SharedPrefs;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	private Application app;
	private SearchActivity activity;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Runs any AsyncTask work inline on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
	}

	private long log(String number, String type, String body, int month, int day, int hour, int minute) {
		// Logs the entry through BlockStats, then overwrites its date column in blocked_log so the
		// entry falls at the wanted minute. clear() zeroes the seconds and milliseconds that
		// getInstance would carry over, and month is the zero-based Calendar constant.
		long id = BlockStats.logBlocked(app, number, "Name " + number, type, body);
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2024, month, day, hour, minute);
		ContentValues values = new ContentValues();
		values.put("date", c.getTimeInMillis());
		SpamCallBlockerProApplication.getSharedHelper().getWritableDatabase()
				.update("blocked_log", values, "_id = ?", new String[] { String.valueOf(id) });
		return id;
	}

	private void pick(int viewId, int month, int day) {
		// Opens the day or month dialog, sets its picker and confirms with OK.
		activity.findViewById(viewId).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.expiration_date)).updateDate(2024, month, day);
		dialog.findViewById(R.id.ok_button).performClick();
	}

	private void idle() {
		// Advances the main looper's clock by three seconds, so any work the search posts with a
		// delay also runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	private ListView listView() {
		return (ListView) activity.findViewById(R.id.list_view);
	}

	private List<String> search() {
		activity.findViewById(R.id.search_button).performClick();
		idle();
		List<String> numbers = new ArrayList<String>();
		// A hidden list counts as no results and gives an empty list.
		if (listView().getVisibility() == View.VISIBLE) {
			for (int i = 0; i < listView().getAdapter().getCount(); i++) {
				numbers.add(((MessageAdapter) listView().getAdapter()).getMessage(i).getNumber());
			}
		}
		return numbers;
	}

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void dayAndMonthSearchShowTheirEntriesAndCallsCheckboxNarrows() {
		// Entries sit on both edges of one day and of one month, plus one just outside each, so an
		// off-by-one in either range shows up.
		log("100", "call", null, Calendar.FEBRUARY, 29, 23, 59);
		log("101", "call", null, Calendar.MARCH, 5, 0, 0);
		log("102", "message", "hi", Calendar.MARCH, 5, 23, 59);
		log("103", "call", null, Calendar.MARCH, 6, 0, 0);
		log("104", "message", "yo", Calendar.MARCH, 31, 12, 0);
		log("105", "call", null, Calendar.APRIL, 1, 0, 0);

		pick(R.id.bydate_view, Calendar.MARCH, 5);
		assertEquals("5 March 2024", text(activity.getWindow().getDecorView(), R.id.from_date_textview));
		// The day search returns only the two entries on that day, newest first, including the one
		// at midnight and the one a minute before the next day.
		assertEquals(Arrays.asList("102", "101"), search());
		assertEquals(View.GONE, activity.findViewById(R.id.no_found_textview).getVisibility());

		// Picking a month resets the day label to its prompt text, and any day inside the month
		// selects the whole month.
		pick(R.id.bydmonth_view, Calendar.MARCH, 20);
		assertEquals(activity.getString(R.string.search_by_date),
				text(activity.getWindow().getDecorView(), R.id.from_date_textview));
		assertEquals(Arrays.asList("104", "103", "102", "101"), search());

		// Checking the calls box keeps only the call entries of that month.
		activity.findViewById(R.id.call_cb_imageview).performClick();
		assertTrue(((AnimCheckBox) activity.findViewById(R.id.call_cb_imageview)).isChecked());
		assertEquals(Arrays.asList("103", "101"), search());

		pick(R.id.bydate_view, Calendar.MARCH, 7);
		// A day with no entries leaves the results empty and shows the not-found text.
		assertTrue(search().isEmpty());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_found_textview).getVisibility());
	}

	@Test
	public void deletingAnOpenedResultRemovesItFromListAndLog() {
		// The stored date format pattern decides how the detail screen renders the date.
		SharedPrefs.setDateFormat(app, "dd/MM/yyyy HH:mm");
		log("201", "call", null, Calendar.MAY, 9, 8, 0);
		long id = log("202", "message", "Win a prize", Calendar.MAY, 9, 10, 30);
		log("203", "call", null, Calendar.MAY, 9, 12, 0);
		pick(R.id.bydate_view, Calendar.MAY, 9);
		assertEquals(3, search().size());

		ListView list = listView();
		// Clicking the middle row by position and row id opens MessageDetailActivity for result
		// with that entry.
		list.performItemClick(list.getChildAt(1), 1, id);
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MessageDetailActivity.class.getName(), intent.getComponent().getClassName());

		MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
		View root = detail.getWindow().getDecorView();
		assertEquals("202", text(root, R.id.number_textview));
		assertEquals("Name 202", text(root, R.id.name_textview));
		assertEquals("09/05/2024 10:30", text(root, R.id.date_textview));
		assertEquals("Win a prize", text(root, R.id.body_textview));
		detail.findViewById(R.id.delete_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertTrue(detail.isFinishing());

		// Feeding RESULT_OK back removes the deleted row from the adapter without a new search;
		// the search that follows shows the entry is gone from the log too.
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
		MessageAdapter adapter = (MessageAdapter) list.getAdapter();
		assertEquals(2, adapter.getCount());
		assertEquals("203", adapter.getMessage(0).getNumber());
		assertEquals("201", adapter.getMessage(1).getNumber());
		assertEquals(Arrays.asList("203", "201"), search());
	}

	@Test
	public void rowControlsDialCopyBlockAndExpand() {
		log("301", "message", "Cheap loans", Calendar.JUNE, 2, 9, 0);
		// A row whose number is the literal text Empty number: clicking its number or its action
		// button dials nothing and blocks nothing.
		log("Empty number", "call", null, Calendar.JUNE, 2, 8, 0);
		pick(R.id.bydmonth_view, Calendar.JUNE, 1);
		assertEquals(2, search().size());
		ListView list = listView();
		View row = list.getChildAt(0);
		View empty = list.getChildAt(1);

		row.findViewById(R.id.number_textview).performClick();
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:301", dial.getDataString());
		empty.findViewById(R.id.number_textview).performClick();
		empty.findViewById(R.id.action_button).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(BlockStats.getNumbers(app, "block").isEmpty());

		// A long click puts the plain number on the clipboard.
		row.findViewById(R.id.number_textview).performLongClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("301", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// The action button blocks the row's number and shows a toast with the formatted
		// confirmation.
		row.findViewById(R.id.action_button).performClick();
		assertEquals(Arrays.asList("301"), BlockStats.getNumbers(app, "block"));
		assertEquals(app.getString(R.string.number_blocked, "301"), ShadowToast.getTextOfLatestToast());

		View expanded = row.findViewById(R.id.expanded_view);
		assertEquals(View.GONE, expanded.getVisibility());
		row.findViewById(R.id.expand_button).performClick();
		assertEquals(View.VISIBLE, expanded.getVisibility());
		assertEquals("Cheap loans", text(row, R.id.body_textview));
		MessageAdapter adapter = (MessageAdapter) list.getAdapter();
		// Passing the second row's view as the recycled view still shows position 0 expanded and
		// position 1 collapsed, so the expanded state lives in the message, not in the view.
		assertEquals(View.VISIBLE, adapter.getView(0, empty, list).findViewById(R.id.expanded_view).getVisibility());
		assertEquals(View.GONE, adapter.getView(1, empty, list).findViewById(R.id.expanded_view).getVisibility());

		row.findViewById(R.id.expand_button).performClick();
		// Collapsing runs an animation. Querying it at 0 ms and then at 1000 ms drives it to its
		// end, after which the body is GONE and the message is no longer marked expanded.
		Animation collapse = expanded.getAnimation();
		collapse.getTransformation(0, new Transformation());
		collapse.getTransformation(1000, new Transformation());
		assertEquals(View.GONE, expanded.getVisibility());
		assertFalse(adapter.getMessage(0).isExpanded());
	}

	@Test
	public void themeBroadcastRecoloursTitleBar() {
		View titleBar = activity.findViewById(R.id.title_bar_view);
		assertEquals(app.getResources().getColor(R.color.blue_primary),
				((ColorDrawable) titleBar.getBackground()).getColor());
		// A stored theme of 2, followed by the update broadcast, recolours the title bar from blue
		// to red once the looper has run.
		SharedPrefs.setThemeChange(app, 2);
		app.sendBroadcast(new Intent("vblocker.intent.action.UPDATE_BACKGROUND_THEME"));
		idle();
		assertEquals(app.getResources().getColor(R.color.red_primary),
				((ColorDrawable) titleBar.getBackground()).getColor());
	}
}
