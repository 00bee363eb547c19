/*
 * A search screen for blocked-call records. The user picks either a single day or a month and year
 * in a dialog, optionally ticks the call box, and presses the floating button. That runs
 * SearchTask, which calls BlockStats.search off the UI thread and hands the results to the
 * activity's messages list, which then fills a MessageAdapter-backed ListView. Tapping a row opens
 * MessageDetailActivity, and a RESULT_OK reply removes that row. A registered broadcast re-applies
 * theme colours, and onDestroy nulls context and handler so that late task results and progress
 * ticks are dropped.
 */
package com.dorvatec.spamcallblocker.pro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;
import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.adapter.MessageAdapter;
import com.dorvatec.spamcallblocker.pro.data.BlockStats;
import com.dorvatec.spamcallblocker.pro.lib.ViewAnimations;
import com.dorvatec.spamcallblocker.pro.model.Message2;
import com.dorvatec.spamcallblocker.pro.prefs.CallUtils;
import com.dorvatec.spamcallblocker.pro.prefs.DebugLog;
import com.dorvatec.spamcallblocker.pro.prefs.MonthNames;
import com.dorvatec.spamcallblocker.pro.helper.BootstrapHelper;
import com.dorvatec.spamcallblocker.pro.helper.MessageStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;

public class SearchActivity extends Activity {
    /**
     * Upper bound for the button's progress ticks. animateProgress steps from 0 to this value at
     * 10 ms per step, so a full run takes about a second.
     */
    private final int maxProgress = 100;
    /**
     * Posts the progress ticks. onDestroy sets it to null, and animateProgress checks it before
     * each step, which ends any chain still running.
     */
    private Handler handler = new Handler();
    private ActionBrodcastListener receiver;
    /**
     * The current search results. The list adapter, MessageStore (before the detail screen opens)
     * and onActivityResult (which removes the viewed item) all use this same field.
     */
    private ArrayList<Message2> messages;
    private TextView fromDateTextView, monthTextView, noResultTextView;
    private RelativeLayout contentsView, dateMonthParent, titleBarView, rootView;
    private Context context;
    private Dialog dialog;
    private Calendar calendar;
    private int todayYear, todayMonth, todayDay;
    /**
     * Both flags are passed to every search. callChecked flips on each tap of the call box, and
     * both start false in initViews.
     */
    private boolean callChecked, smsChecked;
    private FloatingActionButton searchButton;
    /**
     * Filled with every ProgressMode value in initViews, and appended to each time animateProgress
     * passes maxProgress.
     */
    private LinkedList<ProgressMode> messageQueue;
    private AnimCheckBox callCheckBox;
    private ListView listView;
    private MessageAdapter adapter;
    /**
     * The row last opened in the detail screen. onActivityResult removes this object from messages
     * with ArrayList.remove, which matches by equals.
     */
    private Message2 selectedMessage;
    /**
     * Only one search runs at a time: startSearch cancels this task before replacing it.
     */
    private SearchTask searchTask;
    private Animation showAnimation, hideAnimation;
    /**
     * The first visible row when the last scroll-state change happened. The scroll listener
     * compares against it to tell scrolling down from scrolling up.
     */
    private int lastFirstVisiblePosition;
    private boolean fabShown;
    /**
     * Opens the detail screen for the tapped row. The whole result list goes into MessageStore and
     * the row's position goes in the intent, so the detail screen can locate the item. Request
     * code 101 ties the reply to onActivityResult.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            if(adapter != null){
                selectedMessage = adapter.getMessage(position);
                MessageStore.getInstance().setMessages(messages);
                Intent intent = new Intent(context, MessageDetailActivity.class);
                intent.putExtra("message_position", position);
                intent.putExtra("message_item_string", selectedMessage);
                intent.putExtra("from_search", true);
                startActivityForResult(intent, 101);
            }
          }
    };
    /**
     * Row callbacks from MessageAdapter. The number-based actions run only when the row's number
     * is non-empty and is not the literal placeholder "Empty number".
     */
    MessageAdapter.Listener adapterListener = new MessageAdapter.Listener(){

        @Override
        public void onSmsItemClicked(final int position, final Message2 item) {
            DebugLog.log("onSmsItemClicked");
            final Message2 msgItem = adapter.getMessage(position);
            // Blank numbers and the "Empty number" placeholder are skipped, so CallUtils never
            // gets a number it cannot dial.
            if(!TextUtils.isEmpty(msgItem.getNumber()) && !msgItem.getNumber().equalsIgnoreCase("Empty number")) {
                CallUtils.handleNumberClick(context, msgItem.getNumber());
            }
        }

        @Override
        public void onItemSelected(final int position, final Message2 item) {
            adapter.getMessage(position);
        }

        @Override
        public void onItemLongClicked(final int position, final Message2 item) {
            final Message2 msgItem = adapter.getMessage(position);
            if(!TextUtils.isEmpty(msgItem.getNumber()) && !msgItem.getNumber().equalsIgnoreCase("Empty number")) {
                CallUtils.handleNumberLongClick(context, msgItem.getNumber());
            }
        }

        // This callback reads the number and name from the item it is given, not from an adapter
        // lookup, and applies CallUtils' default action.
        @Override
        public void onItemActionClicked(final int position, final Message2 item) {
            if (!TextUtils.isEmpty(item.getNumber()) && !item.getNumber().equalsIgnoreCase("Empty number")) {
                CallUtils.performAction(context, item.getNumber(), item.getName(), CallUtils.getDefaultAction());
            }
        }

        // The expanded state is kept on the Message2 item itself, so each tap flips it. On expand
        // the view is made visible first so that the expand animation has something to grow.
        @Override
        public void onItemExpanded(final Message2 item, final LinearLayout expanded, final int position) {
            if (item.isExpanded()) {
                item.setExpanded(false);
                ViewAnimations.collapse(expanded);
            } else {
                item.setExpanded(true);
                expanded.setVisibility(View.VISIBLE);
                ViewAnimations.expand(expanded);
            }

            // Only has an effect when the expanded row is the last one in the list.
            scrollToBottom(position);
        }
    };

    /**
     * initViews must run before applyTheme, because applyTheme colours searchButton, which
     * initViews looks up.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);
        context = this;
        initViews();
        applyTheme();
    }

    /**
     * Runs both at creation and on every theme broadcast. The root and title bar views are looked
     * up only when they are still unset. Open dialogs are not restyled, since dialogs take their
     * theme only when they are built.
     */
    private void applyTheme() {
        if (rootView == null) {
            rootView = (RelativeLayout) findViewById(R.id.rootview);
        }
        if (titleBarView == null) {
            titleBarView = (RelativeLayout) findViewById(R.id.title_bar_view);
        }

        titleBarView.setBackgroundColor(BootstrapHelper.getInstance().getPrimaryColor(context, -1));

        rootView.setBackgroundColor(BootstrapHelper.getInstance().getBackgroundColor(context, -1));

        searchButton.setColorNormal(BootstrapHelper.getInstance().getPrimaryColor(context, -1));
        searchButton.setColorPressed(BootstrapHelper.getInstance().getPrimaryColor(context, -1));
        searchButton.setColorRipple(BootstrapHelper.getInstance().getPrimaryColor(context, -1));
    }

    private void initViews() {
        receiver = new ActionBrodcastListener();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("vblocker.intent.action.UPDATE_BACKGROUND_THEME");
        // Registered with the activity context and unregistered in onDestroy. Registering and
        // unregistering must stay paired, or the receiver leaks or unregistering throws.
        registerReceiver(receiver, intentFilter);
        messageQueue = new LinkedList<>();
        for (ProgressMode mode : ProgressMode.values()) {
            messageQueue.offer(mode);
        }
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.jump_to_down);
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.jump_from_down);
        fromDateTextView = (TextView) findViewById(R.id.from_date_textview);
        monthTextView = (TextView) findViewById(R.id.month_textview);
        noResultTextView = (TextView) findViewById(R.id.no_found_textview);
        callCheckBox = (AnimCheckBox) findViewById(R.id.call_cb_imageview);
        searchButton = (FloatingActionButton) findViewById(R.id.search_button);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(itemClickListener);
        dateMonthParent = (RelativeLayout) findViewById(R.id.date_month_parentview);
        contentsView = (RelativeLayout) findViewById(R.id.contents_view_new);

        // Captures today's day, month and year once, when the screen is built.
        calendar = Calendar.getInstance();
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        todayMonth = calendar.get(Calendar.MONTH);
        todayYear = calendar.get(Calendar.YEAR);

        callChecked = false;
        smsChecked = false;
        // Syncs the checkbox with the flag that was just reset, animating it to unchecked.
        updateCheckBox();

        // Shows or hides the search button depending on scroll direction. The check happens only
        // when the scroll state changes, not on every scroll frame.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                final int currentFirstVisiblePosition = listView.getFirstVisiblePosition();

                // A higher first-visible position means the list moved down, so the button slides
                // back in.
                if (currentFirstVisiblePosition > lastFirstVisiblePosition) {
                    fabShown = false;
                    searchButton.setShowAnimation(showAnimation);
                    searchButton.show(true);
                } else if (currentFirstVisiblePosition < lastFirstVisiblePosition) {
                    fabShown = true;
                    if (fabShown) {
                        fabShown = false;
                        searchButton.setHideAnimation(hideAnimation);
                        searchButton.hide(true);
                    }
                }

                // Stored in every case, so the next state change is compared with this one.
                lastFirstVisiblePosition = currentFirstVisiblePosition;
            }
        });

        setClickListeners();
    }

    /**
     * Animates progress on FAB
     */
    private void animateProgress(final FloatingActionButton button, int progress) {
        // Recursive timer: each call sets one progress value and posts the next value 10 ms later.
        // The chain stops once context or handler is null.
        if (context != null && handler != null) {
            // Example: a run started at 0 sets 0, 1, …, 100. The call with 101 takes the else
            // branch and ends the chain.
            if (progress <= maxProgress) {
                button.setProgress(progress, false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateProgress(button, progress + 1);
                    }
                }, 10);
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        button.hideProgress();
                    }
                }, 10);
                // Queued once per completed run, after the progress bar is set to hide.
                messageQueue.offer(ProgressMode.PROGRESS_NO_ANIMATION);
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the detail screen's OK reply to request 101 removes the viewed row. Other results
        // leave the list as it is.
        if (Activity.RESULT_OK == resultCode && 101 == requestCode) {
            if (messages != null && messages.size() > 0) {
                messages.remove(selectedMessage);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends each registered view to viewClickHandler, so every tap is routed through one switch.
     */
    private void setViewClickListener(final int viewId) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                viewClickHandler(clickedView);
            }
        });
    }

    private void setClickListeners() {
        setViewClickListener(R.id.bydate_view);
        setViewClickListener(R.id.bydmonth_view);
        setViewClickListener(R.id.call_cb_imageview);
        setViewClickListener(R.id.search_button);
        setViewClickListener(R.id.back_view);
    }

    /**
     * Dispatches by view id. The search case works out which filter the user set by checking
     * whether each label still shows its placeholder text.
     */
    public void viewClickHandler(View v) {
        switch (v.getId()) {
            case R.id.bydate_view:
                showDatePicker();
                break;
            case R.id.bydmonth_view:
                showMonthPicker();
                break;
            case R.id.call_cb_imageview:
                toggleCallChecked();
                break;
            case R.id.search_button:
                final String fromDateText = fromDateTextView.getText().toString();
                final String monthText = monthTextView.getText().toString();
                // The date label holds real text only after a date was chosen, and choosing a
                // month resets it to its placeholder, so at most one label holds a real value.
                // When neither has been chosen, nothing is searched.
                if (!fromDateText.contains(getString(R.string.search_by_date))) {
                    startSearch(fromDateText, callChecked ,smsChecked);
                } else if (!monthText.contains(getString(R.string.search_by_monthyear))) {
                    startSearch(monthText, callChecked ,smsChecked);
                }
                break;
            case R.id.back_view:
                finish();
                break;
            default:
                break;
        }
    }

    private void showDatePicker() {
        showDateDialog(getString(R.string.select_date), null, getString(R.string.ok), getString(R.string.cancel), false);
    }

    /**
     * Builds a themed dialog around a DatePicker. OK writes the chosen day, month name and year
     * into the date label and puts the month label back to its placeholder. Cancel only closes the
     * dialog.
     */
    private void showDateDialog(final String title, final String message, final String positiveButtonText, final String negativeButtonText,
                                boolean showOneButton) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.custom_datedialog_view, null);
        final View dialogRootView = layout.findViewById(R.id.contents_view);
        dialogRootView.setBackgroundDrawable(BootstrapHelper.getInstance().getDialogBackground(context, -1));
        final Button okbtn = (Button) layout.findViewById(R.id.ok_button);
        final Button cancelbtn = (Button) layout.findViewById(R.id.cancel_button);
        okbtn.setBackgroundDrawable(BootstrapHelper.getInstance().getButtonBackground(context, -1));
        okbtn.setTextAppearance(context, BootstrapHelper.getInstance().getButtonTextAppearance(context, -1));

        cancelbtn.setBackgroundDrawable(BootstrapHelper.getInstance().getButtonBackground(context, -1));
        cancelbtn.setTextAppearance(context, BootstrapHelper.getInstance().getButtonTextAppearance(context, -1));
        final TextView titleTv = (TextView) layout.findViewById(R.id.title_textview);
        final TextView messageTextView = (TextView) layout.findViewById(R.id.message_textview);

        // Any earlier dialog is dismissed first, so the dialog field tracks only the one on screen
        // and onDestroy can close it.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(layout);
        // The dialog closes only through its buttons.
        dialog.setCanceledOnTouchOutside(false);
        titleTv.setText(title);
        messageTextView.setText(message);
        final DatePicker datePicker = (DatePicker) layout.findViewById(R.id.expiration_date);

        if (showOneButton) {
            okbtn.setText(positiveButtonText);
            cancelbtn.setVisibility(View.GONE);
        } else {
            okbtn.setText(positiveButtonText);
            cancelbtn.setText(negativeButtonText);
        }

        okbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final int day = datePicker.getDayOfMonth();
                final int month = datePicker.getMonth();
                // DatePicker months are zero-based, so index 0 is the first entry of
                // MonthNames.NAMES. Example: day 5 with month index 2 gives "5 " + NAMES[2] + " "
                // + the year.
                final String monthString = MonthNames.NAMES[month];
                final int year = datePicker.getYear();
                final String combined = day + " " + monthString + " " + year;
                fromDateTextView.setText(combined);
                // Clearing the other label keeps the two filters mutually exclusive for the search
                // button.
                monthTextView.setText(getString(R.string.search_by_monthyear));
                dialog.dismiss();

            }
        });

        cancelbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    private void showMonthPicker() {
        showMonthDialog(getString(R.string.select_month), null, getString(R.string.ok), getString(R.string.cancel), false);
    }

    /**
     * Same layout and buttons as the date dialog, but OK reads only the month and year. The day
     * the picker shows is ignored.
     */
    private void showMonthDialog(final String title, final String message, final String positiveButtonText, final String negativeButtonText,
                                 boolean showOneButton) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.custom_datedialog_view, null);
        final View dialogRootView = layout.findViewById(R.id.contents_view);
        dialogRootView.setBackgroundDrawable(BootstrapHelper.getInstance().getDialogBackground(context, -1));
        final Button okbtn = (Button) layout.findViewById(R.id.ok_button);
        final Button cancelbtn = (Button) layout.findViewById(R.id.cancel_button);
        okbtn.setBackgroundDrawable(BootstrapHelper.getInstance().getButtonBackground(context, -1));
        okbtn.setTextAppearance(context, BootstrapHelper.getInstance().getButtonTextAppearance(context, -1));

        cancelbtn.setBackgroundDrawable(BootstrapHelper.getInstance().getButtonBackground(context, -1));
        cancelbtn.setTextAppearance(context, BootstrapHelper.getInstance().getButtonTextAppearance(context, -1));
        final TextView titleTv = (TextView) layout.findViewById(R.id.title_textview);
        final TextView messageTextView = (TextView) layout.findViewById(R.id.message_textview);

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        titleTv.setText(title);
        messageTextView.setText(message);
        final DatePicker datePicker = (DatePicker) layout.findViewById(R.id.expiration_date);

        if (showOneButton) {
            okbtn.setText(positiveButtonText);
            cancelbtn.setVisibility(View.GONE);
        } else {
            okbtn.setText(positiveButtonText);
            cancelbtn.setText(negativeButtonText);
        }

        okbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getMonth is zero-based and is used directly as an index into MonthNames.NAMES.
                // The label becomes that name, a space and the year.
                final int month = datePicker.getMonth();
                final int year = datePicker.getYear();
                final String monthString = MonthNames.NAMES[month];
                final String combined = monthString + " " + year;
                monthTextView.setText(combined);
                // Resets the date label to its placeholder, so the search button falls through to
                // the month branch.
                fromDateTextView.setText(getString(R.string.search_by_date));
                dialog.dismiss();

            }
        });

        cancelbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Flips the flag first and then redraws the checkbox from it, so the two stay in step.
     */
    private void toggleCallChecked() {
        callChecked = !callChecked;
        updateCheckBox();
    }

    private void updateCheckBox() {
        if (callChecked) {
            callCheckBox.setChecked(true, true);
        } else {
            callCheckBox.setChecked(false, true);
        }
    }

    /**
     * Cancelling with interruption means a result from a superseded search never reaches the list,
     * since a cancelled AsyncTask does not call onPostExecute.
     */
    private void startSearch(final String searchWord, final Boolean callChecked, final Boolean smsChecked) {
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
        searchTask = new SearchTask(searchWord, callChecked, smsChecked);
        searchTask.execute();
    }

    /**
     * A null or empty result shows the no-result text and hides the list. Otherwise the adapter is
     * created once with the row listener, given the new list and attached again.
     */
    private void updateList() {
        if(messages != null && messages.size() > 0) {
            if (adapter == null) {
                adapter = new MessageAdapter(context);
                adapter.setListener(adapterListener);
            }
            noResultTextView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.setMessages(messages);
            listView.setAdapter(adapter);
        } else {
            noResultTextView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Nudges the list when the last item was expanded
     */
    private void scrollToBottom(final int clickedItemPosition) {
        // The scroll fires only for the last position. Example: with 5 results, expanding row 4
        // scrolls the list by 4 pixels.
        if (listView != null && messages != null && messages.size() > 0) {
            if (clickedItemPosition == messages.size() - 1) {
                listView.scrollBy(0, messages.size() - 1);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cleanup happens only while context is still set. Nulling context and handler is what
        // stops SearchTask.onPostExecute and the progress ticks from touching destroyed views.
        if (context != null) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
            if (handler != null) {
                // With handler null, any animateProgress step already posted fails its handler
                // check and does not schedule another.
                handler = null;
            }
            dateMonthParent = null;
            contentsView = null;
            fromDateTextView = null;
            monthTextView = null;
            noResultTextView = null;
            listView = null;
            callCheckBox = null;
            searchButton = null;
            context = null;
            super.onDestroy();
        }
    }

    /**
     * Progress display modes. initViews queues every value, and animateProgress appends
     * PROGRESS_NO_ANIMATION after each run.
     */
    private enum ProgressMode {
        INDETERMINATE,
        PROGRESS_POSITIVE,
        PROGRESS_NEGATIVE,
        HIDDEN,
        PROGRESS_NO_ANIMATION,
        PROGRESS_NO_BACKGROUND
    }

    /**
     * Search task
     */
    public class SearchTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * The label text the search runs on: either a day, month name and year, or a month name
         * and year.
         */
        private String keyword;
        private boolean includeCalls;
        private boolean includeSms;
        private ArrayList<Message2> results;
        public SearchTask(final String keyword, final Boolean callChecked, final Boolean includeSms) {
            this.keyword = keyword;
            this.includeCalls = callChecked;
            this.includeSms = includeSms;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work and starts the button's 0–100
            // progress run.
            animateProgress(searchButton, 0);
        }

        @Override
        protected Boolean doInBackground(final Void... params) {
            // Any exception makes the task report false and leaves results null.
            try {
                // Results reach the activity's messages field in onSearchFinished, which a
                // cancelled task never gets. The list, the detail screen and onActivityResult all
                // read from that field.
                results = BlockStats.search(context, keyword, includeCalls, includeSms);
            } catch(Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // A null context means the activity was destroyed, so the results are dropped without
            // touching its views.
            if(context != null) {
                super.onPostExecute(success);
                onSearchFinished(success);
            }
        }

        /**
         * The success flag is not read. A failed search leaves results null, and updateList treats
         * that the same as an empty result.
         */
        protected void onSearchFinished(final Boolean success) {
            // a failed search shows no results, not the previous ones
            messages = results;
            updateList();
            // Hides the button's progress bar as soon as results are shown, whether or not the
            // 0–100 run has finished.
            searchButton.hideProgress();
        }
    }

    /**
     * Re-applies the theme colours to this screen whenever the background-theme broadcast arrives.
     */
    public class ActionBrodcastListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver's filter contains only this action. The check keeps other actions from
            // triggering a re-theme.
            if (intent.getAction().equals("vblocker.intent.action.UPDATE_BACKGROUND_THEME")) {
                applyTheme();
            }
        }
    }
}
