/*
 * Keeps the app's settings as separate key-value entries in one private SharedPreferences file
 * named "spamcallblocker_pro_pref", with one static method per read or write. Each method takes a
 * Context, opens that file itself, and then either reads one key with a hard-coded default or
 * writes one key through an editor followed by commit(). The class holds no fields, so callers
 * share state only through the file. A setter and its getter are linked only by using the same key
 * string and the same value type. No call order is required: a getter called before its setter
 * returns its default.
 */
package com.dorvatec.spamcallblocker.pro.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvatec.spamcallblocker.pro.R;

/**
 * Only static helpers, and no fields. Android documents that getSharedPreferences returns one
 * shared instance per file name within a process, so reopening the file in every method reuses the
 * same cached object rather than reading the disk again.
 */
public class SharedPrefs {

	/**
	 * Writes "valid_license", which is the same key that getValidLicense and isPremiumUser read.
	 * Passing true is how a later isPremiumUser call can return true.
	 */
	public static void setValidLicense(Context ctx, boolean valid) {
		// MODE_PRIVATE is reached through the ctx instance, but it is the static Context constant.
		// It makes the file usable only by this app's own user id.
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		// The editor buffers changes. Nothing reaches the shared instance or the disk until
		// commit() runs on the next lines.
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("valid_license", valid);
		// commit() writes synchronously and returns a success flag, which is not used here. Unlike
		// apply(), it blocks the calling thread until the file is written, so each setter in this
		// class does disk I/O on whatever thread calls it.
		editorks.commit();
	}

	/**
	 * Returns false when "valid_license" has never been written, so a fresh install or cleared
	 * data reads as unlicensed.
	 */
	public static boolean getValidLicense(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		// If a value of another type had been stored under "valid_license", getBoolean would throw
		// ClassCastException instead of returning the default. Every setter and getter pair here
		// must keep the same value type for a key.
		boolean valid_license = preferencesks.getBoolean("valid_license", false);
		return valid_license;
	}

	/**
	 * Falls back to the string resource auto_response_call_desc, which getAutoReplyCall also uses,
	 * so unset SMS and call replies read the same text. The ctx.getString argument is evaluated on
	 * every call, even when a stored value exists, and it resolves in the Context's current
	 * locale.
	 */
	public static String getAutoReplySms(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		String reply_sms = preferencesks.getString("auto_reply_sms",
				ctx.getString(R.string.auto_response_call_desc));
		return reply_sms;
	}

	/**
	 * Stores the flag under "block_series_sms". getBlockSeriesSms reads it back with a default of
	 * true.
	 */
	public static void setBlockSeriesSms(Context ctx, boolean series_sms) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("block_series_sms", series_sms);
		editorks.commit();
	}

	/**
	 * With no stored entry this returns true, so series blocking for SMS starts switched on until
	 * setBlockSeriesSms(ctx, false) commits.
	 */
	public static boolean getBlockSeriesSms(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean series_sms = preferencesks.getBoolean("block_series_sms", true);
		return series_sms;
	}

	/**
	 * Writes "block_series_call". This is a separate key from the SMS one, so call and SMS series
	 * blocking are toggled independently.
	 */
	public static void setBlockSeriesCall(Context ctx, boolean series_call) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("block_series_call", series_call);
		editorks.commit();
	}

	/**
	 * Defaults to true, like the SMS variant, so both series flags start enabled on a fresh
	 * install.
	 */
	public static boolean getBlockSeriesCall(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean series_call = preferencesks
				.getBoolean("block_series_call", true);
		return series_call;
	}

	/**
	 * Stores a boolean under "premium_pro_dialog". Any later read of this key must use getBoolean,
	 * because SharedPreferences keeps the stored type and other typed getters throw
	 * ClassCastException.
	 */
	public static void setPremiumProDialog(Context ctx, boolean premium_pro) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("premium_pro_dialog", premium_pro);
		editorks.commit();
	}

	/**
	 * Stores text under "premium_pro_message". The SharedPreferences editor treats putString with
	 * a null value as remove(key), so passing null deletes the entry rather than storing null.
	 */
	public static void setPremiumProMessage(Context ctx,
			String premium_pro_message) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putString("premium_pro_message", premium_pro_message);
		editorks.commit();
	}

	/**
	 * Reads "remove_ads_hour" as an int and returns 0 when nothing has been written under that
	 * key.
	 */
	public static int getRemoveAdsHour(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		int hour = preferencesks.getInt("remove_ads_hour", 0);
		return hour;
	}

	/**
	 * Writes "remove_ads_dialog". This key is distinct from "remove_ads", which getRemoveAds
	 * reads, so this call does not change getRemoveAds' result.
	 */
	public static void setRemoveAdsDialog(Context ctx, boolean remove_ads) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("remove_ads_dialog", remove_ads);
		editorks.commit();
	}

	/**
	 * Returns false when "remove_ads" is absent.
	 */
	public static boolean getRemoveAds(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean remove_ads = preferencesks.getBoolean("remove_ads", false);
		return remove_ads;
	}

	/**
	 * Writes "popup_all_unknown", which getPopupAllUnknown reads back with a default of true.
	 */
	public static void setPopupAllUnknown(Context ctx, boolean popup) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("popup_all_unknown", popup);
		editorks.commit();
	}

	/**
	 * Defaults to true, whereas getPopupAllCall defaults to false. On a fresh install the two
	 * popup flags therefore start in opposite states.
	 */
	public static boolean getPopupAllUnknown(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean popup = preferencesks.getBoolean("popup_all_unknown", true);
		return popup;
	}

	/**
	 * Writes "popup_all_call". This is independent of "popup_all_unknown", so setting one leaves
	 * the other unchanged.
	 */
	public static void setPopupAllCall(Context ctx, boolean popup) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("popup_all_call", popup);
		editorks.commit();
	}

	/**
	 * Returns false until setPopupAllCall(ctx, true) has committed.
	 */
	public static boolean getPopupAllCall(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean popup = preferencesks.getBoolean("popup_all_call", false);
		return popup;
	}

	/**
	 * Writes "whitelist_enabled".
	 */
	public static void setWhitelistEnabled(Context ctx, boolean whitelist) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("whitelist_enabled", whitelist);
		editorks.commit();
	}

	/**
	 * Defaults to true, so the whitelist reads as enabled until it is explicitly switched off.
	 */
	public static boolean getWhitelistEnabled(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean whitelist = preferencesks.getBoolean("whitelist_enabled", true);
		return whitelist;
	}

	/**
	 * Writes "block_private_number_call". This key is separate from "block_private_number", which
	 * setBlockPrivateNumber uses, so updating one does not update the other.
	 */
	public static void setBlockPrivateNumberCall(Context ctx,
			boolean block_call) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("block_private_number_call", block_call);
		editorks.commit();
	}

	/**
	 * Defaults to true when unset. getBlockPrivateNumber also defaults to true, but from its own
	 * key, so the two can diverge after either setter runs.
	 */
	public static boolean getBlockPrivateNumberCall(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean block_call = preferencesks.getBoolean(
				"block_private_number_call", true);
		return block_call;
	}

	/**
	 * The key "Stretegy_interstial_show" differs from "interstial_show", which setInterstitialShow
	 * and getInterstitialShow use, so the two flags are stored independently. Keys are matched
	 * exactly, case included, so changing the spelling would leave existing stored values unread.
	 */
	public static void setStrategyInterstitialShow(Context ctx,
			boolean show) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("Stretegy_interstial_show", show);
		editorks.commit();
	}

	/**
	 * Writes "is_new_version", which getNewVersion reads back.
	 */
	public static void setNewVersion(Context ctx, boolean new_version) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("is_new_version", new_version);
		editorks.commit();
	}

	/**
	 * Returns false until a true value has been committed under "is_new_version".
	 */
	public static boolean getNewVersion(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean version = preferencesks.getBoolean("is_new_version", false);
		return version;
	}

	/**
	 * Stores the skin as an int under "skin_color". getSkinColor reads the same key with getInt.
	 */
	public static void setSkinColor(Context ctx, int skin) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putInt("skin_color", skin);
		editorks.commit();
	}

	/**
	 * Returns 0 when unset, so callers see 0 both for "never chosen" and for an explicitly stored
	 * 0.
	 */
	public static int getSkinColor(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		int skin = preferencesks.getInt("skin_color", 0);
		return skin;
	}

	/**
	 * Stores a string under "push_pro_app_url". As with every putString here, a null url removes
	 * the entry.
	 */
	public static void setPushProAppUrl(Context ctx, String url) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putString("push_pro_app_url", url);
		editorks.commit();
	}

	/**
	 * Stores a string under "push_pro_app_msg".
	 */
	public static void setPushProAppMsg(Context ctx, String msg) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putString("push_pro_app_msg", msg);
		editorks.commit();
	}

	/**
	 * Stores a boolean under "push_pro_app", a key separate from the url and message keys above.
	 */
	public static void setPushProApp(Context ctx, boolean enabled) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("push_pro_app", enabled);
		editorks.commit();
	}

	/**
	 * Stores the boolean parameter, named msg, under "push_iap".
	 */
	public static void setPushIap(Context ctx, boolean msg) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("push_iap", msg);
		editorks.commit();
	}

	/**
	 * Writes "internation_blocking". The key spelling must match getInternationBlocking exactly
	 * for the value to be read back.
	 */
	public static void setInternationBlocking(Context ctx, boolean blocking) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("internation_blocking", blocking);
		editorks.commit();
	}

	/**
	 * Returns false when unset, so international blocking starts off.
	 */
	public static boolean getInternationBlocking(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean blocking = preferencesks.getBoolean("internation_blocking", false);
		return blocking;
	}

	/**
	 * Returns an empty string when unset, whereas getCountryCode returns null. Callers therefore
	 * need an emptiness check for the name and a null check for the code.
	 */
	public static String getCountryName(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		String country_name = preferencesks.getString("country_name", "");
		return country_name;
	}

	/**
	 * Stores the name under "country_name". A null argument removes the key, after which
	 * getCountryName returns "" again.
	 */
	public static void setCountryName(Context ctx,String country_name) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putString("country_name", country_name);
		editorks.commit();
	}

	/**
	 * Returns null when unset, so the caller must handle null before using the code.
	 */
	public static String getCountryCode(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		String country_code = preferencesks.getString("country_code",null);
		return country_code;
	}

	/**
	 * Stores the code under "country_code". A null argument removes the key, and getCountryCode
	 * then returns null.
	 */
	public static void setCountryCode(Context ctx,String country_code) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putString("country_code", country_code);
		editorks.commit();
	}

	/**
	 * Stores a boolean under "like_menu".
	 */
	public static void setLikeMenu(Context ctx, boolean enabled) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("like_menu", enabled);
		editorks.commit();
	}

	/**
	 * Writes "voicemail", which getVoicemail reads back.
	 */
	public static void setVoicemail(Context ctx, boolean voicemail) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("voicemail", voicemail);
		editorks.commit();
	}

	/**
	 * Returns false when "voicemail" has never been written.
	 */
	public static boolean getVoicemail(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean voicemail = preferencesks.getBoolean("voicemail", false);
		return voicemail;
	}

	/**
	 * Writes "window_popup_enabled".
	 */
	public static void setWindowPopupEnabled(Context ctx, boolean popup) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("window_popup_enabled", popup);
		editorks.commit();
	}

	/**
	 * Defaults to true, so the window popup reads as enabled on a fresh install.
	 */
	public static boolean getWindowPopupEnabled(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean popup = preferencesks.getBoolean("window_popup_enabled", true);
		return popup;
	}

	/**
	 * Stores an int position under "battery_percentage_posi", separate from the string kept under
	 * "battery_percentage".
	 */
	public static void setBatteryPercentagePosi(Context ctx, int posi) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putInt("battery_percentage_posi", posi);
		editorks.commit();
	}

	/**
	 * Returns 0 when unset.
	 */
	public static int getBatteryPercentagePosi(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		int posi = preferencesks.getInt("battery_percentage_posi", 0);
		return posi;
	}

	/**
	 * The percentage is stored as text, not as an int, so turning it into a number is left to
	 * whoever reads it.
	 */
	public static void setBatteryPercentage(Context ctx, String percentage) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putString("battery_percentage", percentage);
		editorks.commit();
	}

	/**
	 * The default "10" is a String. The stored type must stay a String, because reading this key
	 * with getInt would throw ClassCastException.
	 */
	public static String getBatteryPercentage(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		String percentage = preferencesks.getString("battery_percentage", "10");
		return percentage;
	}

	/**
	 * Writes "battery_call".
	 */
	public static void setBatteryCall(Context ctx, boolean battery_call) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("battery_call", battery_call);
		editorks.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getBatteryCall(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean battery = preferencesks.getBoolean("battery_call", false);
		return battery;
	}

	/**
	 * Writes "battery_sms", which is independent of "battery_call".
	 */
	public static void setBatterySms(Context ctx, boolean battery_sms) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("battery_sms", battery_sms);
		editorks.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getBatterySms(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean battery = preferencesks.getBoolean("battery_sms", false);
		return battery;
	}

	/**
	 * Stores text under "normal_dialog_msg". Passing null removes it.
	 */
	public static void setNormalDialogMsg(Context ctx, String msg) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putString("normal_dialog_msg", msg);
		editorks.commit();
	}

	/**
	 * Returns null when no message is stored, so callers must check for null before using the
	 * text.
	 */
	public static String getNormalDialogMsg(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		String msg = preferencesks.getString("normal_dialog_msg", null);
		return msg;
	}

	/**
	 * Writes the "normal_dialog" flag. This is a separate key from the message stored under
	 * "normal_dialog_msg".
	 */
	public static void setNormalDialog(Context ctx, boolean dialog) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("normal_dialog", dialog);
		editorks.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getNormalDialog(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean dialog = preferencesks.getBoolean("normal_dialog", false);
		return dialog;
	}

	/**
	 * Writes "strategic_dialog".
	 */
	public static void setStrategicDialog(Context ctx, boolean dialog) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("strategic_dialog", dialog);
		editorks.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getStrategicDialog(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean dialog = preferencesks.getBoolean("strategic_dialog", false);
		return dialog;
	}

	/**
	 * Stores text under "strategic_message". A null argument removes the entry.
	 */
	public static void setStrategicMessage(Context ctx, String msg) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putString("strategic_message", msg);
		editorks.commit();
	}

	/**
	 * Returns null when nothing is stored under "strategic_message".
	 */
	public static String getStrategicMessage(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		String msg = preferencesks.getString("strategic_message", null);
		return msg;
	}

	/**
	 * Stores text under "update_message".
	 */
	public static void setUpdateMessage(Context ctx, String msg) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putString("update_message", msg);
		editorks.commit();
	}

	/**
	 * Returns null when unset.
	 */
	public static String getUpdateMessage(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		String msg = preferencesks.getString("update_message", null);
		return msg;
	}

	/**
	 * Writes "is_more_upt".
	 */
	public static void setMoreUpt(Context ctx, boolean more) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("is_more_upt", more);
		editorks.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getMoreUpt(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean more = preferencesks.getBoolean("is_more_upt", false);
		return more;
	}

	/**
	 * Stores an int, not a boolean, under "is_mandetary". getMandatory reads it with getInt, and
	 * the key spelling must stay exactly as written for the two methods to meet.
	 */
	public static void setMandatory(Context ctx, int mandatory) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putInt("is_mandetary", mandatory);
		editorks.commit();
	}

	/**
	 * Returns 0 when unset.
	 */
	public static int getMandatory(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		int mandatory = preferencesks.getInt("is_mandetary", 0);
		return mandatory;
	}

	/**
	 * Writes "is_forground_notification_on". The spelling must match the getter's key exactly.
	 */
	public static void setForegroundNotificationOn(Context ctx, boolean on) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("is_forground_notification_on", on);
		editorks.commit();
	}

	/**
	 * Defaults to true, so the foreground notification reads as on until it is turned off.
	 */
	public static boolean getForegroundNotificationOn(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean on = preferencesks.getBoolean(
				"is_forground_notification_on", true);
		return on;
	}

	/**
	 * Writes "is_disable".
	 */
	public static void setDisable(Context ctx, boolean disable) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("is_disable", disable);
		editorks.commit();
	}

	/**
	 * Returns false when unset, so nothing reads as disabled on a fresh install.
	 */
	public static boolean getDisable(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean disable = preferencesks.getBoolean("is_disable", false);
		return disable;
	}

	/**
	 * Writes "is_schedule_blocking_on". The window bounds are kept separately under
	 * "schedule_from" and "schedule_to".
	 */
	public static void setScheduleBlockingOn(Context ctx, boolean on) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("is_schedule_blocking_on", on);
		editorks.commit();
	}

	/**
	 * Returns false when unset, so the schedule starts off even though getScheduleFrom and
	 * getScheduleTo already return default bounds.
	 */
	public static boolean getScheduleBlockingOn(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean on = preferencesks.getBoolean("is_schedule_blocking_on",
				false);
		return on;
	}

	/**
	 * Stores text under "premium3_offer_message". There is one key per offer number, so the three
	 * message setters never overwrite one another.
	 */
	public static void setPremium3OfferMessage(Context ctx, String msg) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putString("premium3_offer_message", msg);
		editorks.commit();
	}

	/**
	 * Stores text under "premium2_offer_message".
	 */
	public static void setPremium2OfferMessage(Context ctx, String msg) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putString("premium2_offer_message", msg);
		editorks.commit();
	}

	/**
	 * Stores text under "premium1_offer_message".
	 */
	public static void setPremium1OfferMessage(Context ctx, String msg) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putString("premium1_offer_message", msg);
		editorks.commit();
	}

	/**
	 * Stores an int under "file_choose_position".
	 */
	public static void setFileChoosePosition(Context ctx, int position) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putInt("file_choose_position", position);
		editorks.commit();
	}

	/**
	 * Stores a string under "backup_file". A null argument removes it.
	 */
	public static void setBackupFile(Context ctx, String file) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putString("backup_file", file);
		editorks.commit();
	}

	/**
	 * Returns null when no backup file has been recorded.
	 */
	public static String getBackupFile(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		String file = preferencesks.getString("backup_file", null);
		return file;
	}

	/**
	 * Writes "automatically_delete_log".
	 */
	public static void setAutomaticallyDeleteLog(Context ctx, boolean log) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("automatically_delete_log", log);
		editorks.commit();
	}

	/**
	 * Returns false when unset, so automatic log deletion starts off.
	 */
	public static boolean getAutomaticallyDeleteLog(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean log = preferencesks.getBoolean("automatically_delete_log",
				false);
		return log;
	}

	/**
	 * Writes "is_splash_screen_show".
	 */
	public static void setSplashScreenShow(Context ctx, boolean show) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("is_splash_screen_show", show);
		editorks.commit();
	}

	/**
	 * Defaults to true, so the splash screen reads as shown until setSplashScreenShow(ctx, false)
	 * commits.
	 */
	public static boolean getSplashScreenShow(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean show = preferencesks.getBoolean("is_splash_screen_show", true);
		return show;
	}

	/**
	 * Stores the boolean parameter, named first, under "is_offer1_premium". The offer2, offer3 and
	 * user variants below each write their own key.
	 */
	public static void setOffer1Premium(Context ctx, boolean first) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("is_offer1_premium", first);
		editorks.commit();
	}

	/**
	 * Stores under "is_offer2_premium".
	 */
	public static void setOffer2Premium(Context ctx, boolean first) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("is_offer2_premium", first);
		editorks.commit();
	}

	/**
	 * Stores under "is_offer3_premium".
	 */
	public static void setOffer3Premium(Context ctx, boolean first) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("is_offer3_premium", first);
		editorks.commit();
	}

	/**
	 * Stores under "is_offer_user_premium".
	 */
	public static void setOfferUserPremium(Context ctx, boolean first) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("is_offer_user_premium", first);
		editorks.commit();
	}

	/**
	 * Keeps the date as plain text under "word_date". No date parsing or format check happens
	 * here.
	 */
	public static void setWordDate(Context ctx, String date) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putString("word_date", date);
		editorks.commit();
	}

	/**
	 * Returns null when unset.
	 */
	public static String getWordDate(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		String date = preferencesks.getString("word_date", null);
		return date;
	}

	/**
	 * Keeps the date as plain text under "series_date", separate from "word_date".
	 */
	public static void setSeriesDate(Context ctx, String date) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putString("series_date", date);
		editorks.commit();
	}

	/**
	 * Returns null when unset.
	 */
	public static String getSeriesDate(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		String date = preferencesks.getString("series_date", null);
		return date;
	}

	/**
	 * Stores text under "show_rate_msg". Passing null removes it, after which the resource default
	 * applies again.
	 */
	public static void setShowRateMsg(Context ctx, String msg) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putString("show_rate_msg", msg);
		editorks.commit();
	}

	/**
	 * Falls back to the string resource rate_app_desc. That default is resolved in the Context's
	 * current locale and is evaluated on every call.
	 */
	public static String getShowRateMsg(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		String msg = preferencesks.getString("show_rate_msg",
				ctx.getString(R.string.rate_app_desc));
		return msg;
	}

	/**
	 * Writes "show_rate_dialog".
	 */
	public static void setShowRateDialog(Context ctx, boolean dialog) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("show_rate_dialog", dialog);
		editorks.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getShowRateDialog(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean dialog = preferencesks.getBoolean("show_rate_dialog", false);
		return dialog;
	}

	/**
	 * Writes "is_ads_needs_to_show".
	 */
	public static void setAdsNeedsToShow(Context ctx, boolean show) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("is_ads_needs_to_show", show);
		editorks.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getAdsNeedsToShow(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean show = preferencesks.getBoolean("is_ads_needs_to_show", false);
		return show;
	}

	/**
	 * Stores an int under "noti_id". This key is distinct from "notify_id", which setNotifyId
	 * writes, so setNotifyId has no effect on getNotiId.
	 */
	public static void setNotiId(Context ctx, int id) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putInt("noti_id", id);
		editorks.commit();
	}

	/**
	 * Java evaluates the fallback argument before getInt runs, so the current time is read on
	 * every call, even when an id is stored. Until setNotiId has committed, two calls can return
	 * different ids.
	 */
	public static int getNotiId(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		// Falls back to an id derived from the current time
		int id = preferencesks.getInt("noti_id",
				CallUtils.millisToInt(System.currentTimeMillis()));
		return id;
	}

	/**
	 * Writes "confirm_dialog".
	 */
	public static void setConfirmDialog(Context ctx, boolean confirm) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("confirm_dialog", confirm);
		editorks.commit();
	}

	/**
	 * Defaults to true, so confirmation reads as required until it is switched off.
	 */
	public static boolean getConfirmDialog(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean confirm = preferencesks.getBoolean("confirm_dialog", true);
		return confirm;
	}

	/**
	 * Writes "is_first_user".
	 */
	public static void setFirstUser(Context ctx, boolean first) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("is_first_user", first);
		editorks.commit();
	}

	/**
	 * Defaults to true, so a fresh install counts as a first user until setFirstUser(ctx, false)
	 * commits.
	 */
	public static boolean getFirstUser(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean first = preferencesks.getBoolean("is_first_user", true);
		return first;
	}

	/**
	 * Writes "is_app_update".
	 */
	public static void setAppUpdate(Context ctx, boolean update) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("is_app_update", update);
		editorks.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getAppUpdate(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean update = preferencesks.getBoolean("is_app_update", false);
		return update;
	}

	/**
	 * Stores the boolean parameter, named first, under "premium1_purchased".
	 */
	public static void setPremium1Purchased(Context ctx, boolean first) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("premium1_purchased", first);
		editorks.commit();
	}

	/**
	 * Defaults to true rather than false, so this reads true until a false value has been
	 * committed.
	 */
	public static boolean getPremium1Purchased(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean first = preferencesks.getBoolean("premium1_purchased", true);
		return first;
	}

	/**
	 * Stores text under "word_string". Any joining or splitting of the words is left to the
	 * caller.
	 */
	public static void setWordString(Context ctx, String word) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putString("word_string", word);
		editorks.commit();
	}

	/**
	 * Returns null when unset.
	 */
	public static String getWordString(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		String word = preferencesks.getString("word_string", null);
		return word;
	}

	/**
	 * Stores text under "series_string", separate from "word_string".
	 */
	public static void setSeriesString(Context ctx, String series) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putString("series_string", series);
		editorks.commit();
	}

	/**
	 * Returns null when unset.
	 */
	public static String getSeriesString(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		String series = preferencesks.getString("series_string", null);
		return series;
	}

	/**
	 * Stores the tone's position as an int. The tone itself is stored as a string under
	 * "notification_tone", so the two values are updated by separate calls.
	 */
	public static void setNotificationTonePosition(Context ctx,
			int position) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putInt("notification_tone_position", position);
		editorks.commit();
	}

	/**
	 * Returns 0 when unset.
	 */
	public static int getNotificationTonePosition(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		int position = preferencesks.getInt("notification_tone_position", 0);
		return position;
	}

	/**
	 * Stores the tone string under "notification_tone".
	 */
	public static void setNotificationTone(Context ctx, String tone) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putString("notification_tone", tone);
		editorks.commit();
	}

	/**
	 * The default "Default" is a literal, not a resource, so it is not localized, unlike the
	 * defaults that come from ctx.getString.
	 */
	public static String getNotificationTone(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		String tone = preferencesks.getString("notification_tone", "Default");
		return tone;
	}

	/**
	 * Falls back to the resource auto_response_call_desc, evaluated on each call, which is the
	 * same default getAutoReplySms uses.
	 */
	public static String getAutoReplyCall(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		String reply_call = preferencesks.getString("auto_reply_call",
				ctx.getString(R.string.auto_response_call_desc));
		return reply_call;
	}

	/**
	 * Stores the reply under "auto_reply_call". Passing null removes it, so getAutoReplyCall
	 * returns the resource text again.
	 */
	public static void setAutoReplyCall(Context ctx, String replyCall) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putString("auto_reply_call", replyCall);
		editorks.commit();
	}

	/**
	 * Writes "is_auto_reply_sms_set". This flag is stored separately from any reply text.
	 */
	public static void setAutoReplySmsSet(Context ctx, boolean set) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("is_auto_reply_sms_set", set);
		editorks.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getAutoReplySmsSet(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean set = preferencesks.getBoolean("is_auto_reply_sms_set",
				false);
		return set;
	}

	/**
	 * Writes "is_auto_reply_call_set", independent of the SMS flag.
	 */
	public static void setAutoReplyCallSet(Context ctx, boolean set) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("is_auto_reply_call_set", set);
		editorks.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getAutoReplyCallSet(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean set = preferencesks.getBoolean("is_auto_reply_call_set",
				false);
		return set;
	}

	/**
	 * Writes "is_password_enabled". This is separate from "is_password_set", so enabling the
	 * password and recording that one has been set are two distinct writes.
	 */
	public static void setPasswordEnabled(Context ctx, boolean enabled) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("is_password_enabled", enabled);
		editorks.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getPasswordEnabled(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean enabled = preferencesks.getBoolean("is_password_enabled", false);
		return enabled;
	}

	/**
	 * Writes "is_password_set".
	 */
	public static void setPasswordSet(Context ctx, boolean set) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("is_password_set", set);
		editorks.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getPasswordSet(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean set = preferencesks.getBoolean("is_password_set", false);
		return set;
	}

	/**
	 * Stores an int under "notify_id". getNotiId reads "noti_id" instead, not this key.
	 */
	public static void setNotifyId(Context ctx, int id) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putInt("notify_id", id);
		editorks.commit();
	}

	/**
	 * Writes "spam_sms_status".
	 */
	public static void setSpamSmsStatus(Context ctx, boolean status) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("spam_sms_status", status);
		editorks.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getSpamSmsStatus(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean status = preferencesks.getBoolean("spam_sms_status", false);
		return status;
	}

	/**
	 * Stores an int under "date_format_POSITION". Preference keys are case-sensitive, so the
	 * mixed-case key must be used exactly as written.
	 */
	public static void setDateFormatPosition(Context ctx,
			int date_format_POSITION) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putInt("date_format_POSITION", date_format_POSITION);
		editorks.commit();
	}

	/**
	 * Returns 0 when unset.
	 */
	public static int getDateFormatPosition(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		int date_format_POSITION = preferencesks.getInt("date_format_POSITION", 0);
		return date_format_POSITION;
	}

	/**
	 * Stores the pattern text under "date_format". Nothing here checks that it is a valid date
	 * pattern.
	 */
	public static void setDateFormat(Context ctx, String date_format) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putString("date_format", date_format);
		editorks.commit();
	}
	
	/**
	 * The default "MMM dd, yyyy" is a date pattern meaning abbreviated month, two-digit day and
	 * four-digit year.
	 */
	public static String getDateFormat(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		String date_format = preferencesks.getString("date_format", "MMM dd, yyyy");
		return date_format;
	}
	
	
	/**
	 * Writes "service_status".
	 */
	public static void setServiceStatus(Context ctx, boolean status) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("service_status", status);
		editorks.commit();
	}

	/**
	 * Defaults to true, so the service status reads as on until it is set to false.
	 */
	public static boolean getServiceStatus(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean status = preferencesks.getBoolean("service_status", true);
		return status;
	}


	/**
	 * Writes "interstial_show". This is a different key from "Stretegy_interstial_show", which
	 * setStrategyInterstitialShow writes.
	 */
	public static void setInterstitialShow(Context ctx, boolean show) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("interstial_show", show);
		editorks.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getInterstitialShow(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean show = preferencesks.getBoolean("interstial_show", false);
		return show;
	}


	/**
	 * Writes "block_unknown_sms", which is independent of "block_unknown_number".
	 */
	public static void setBlockUnknownSms(Context ctx,
			boolean block_unknown_sms) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("block_unknown_sms",
				block_unknown_sms);
		editorks.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getBlockUnknownSms(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean block_unknown_sms = preferencesks.getBoolean(
				"block_unknown_sms", false);
		return block_unknown_sms;
	}

	/**
	 * Stores the theme as an int under "theme_change".
	 */
	public static void setThemeChange(Context ctx, int theme) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putInt("theme_change", theme);
		editorks.commit();
	}
	
	/**
	 * Returns 0 when unset.
	 */
	public static int getThemeChange(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		int theme = preferencesks.getInt("theme_change", 0);
		return theme;
	}
	

	/**
	 * Writes "block_all_number". This is separate from "block_all_sms", so call and SMS blocking
	 * are controlled by different keys.
	 */
	public static void setBlockAllNumber(Context ctx,
			boolean block_all_number) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("block_all_number",
				block_all_number);
		editorks.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getBlockAllNumber(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean block_all_number = preferencesks.getBoolean(
				"block_all_number", false);
		return block_all_number;
	}
	
 

	/**
	 * Writes "block_unknown_number".
	 */
	public static void setBlockUnknownNumber(Context ctx,
			boolean block_unknown_number) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("block_unknown_number",
				block_unknown_number);
		editorks.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getBlockUnknownNumber(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean block_unknown_number = preferencesks.getBoolean(
				"block_unknown_number", false);
		return block_unknown_number;
	}


	/**
	 * Writes "block_private_number". setBlockPrivateNumberCall stores its flag under a different
	 * key, so these two setters do not affect each other.
	 */
	public static void setBlockPrivateNumber(Context ctx,
			boolean block_call) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("block_private_number", block_call);
		editorks.commit();
	}

	/**
	 * Defaults to true when unset.
	 */
	public static boolean getBlockPrivateNumber(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean block_call = preferencesks.getBoolean("block_private_number",
				true);
		return block_call;
	}

	/**
	 * Writes "block_private_sms".
	 */
	public static void setBlockPrivateSms(Context ctx, boolean block_sms) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("block_private_sms", block_sms);
		editorks.commit();
	}

	/**
	 * Defaults to true, so private-number SMS blocking starts on.
	 */
	public static boolean getBlockPrivateSms(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean block_sms = preferencesks.getBoolean("block_private_sms", true);
		return block_sms;
	}

	/**
	 * Writes "block_all_sms".
	 */
	public static void setBlockAllSms(Context ctx, boolean block_sms) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("block_all_sms", block_sms);
		editorks.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getBlockAllSms(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean block_sms = preferencesks.getBoolean("block_all_sms", false);
		return block_sms;
	}

	/**
	 * Writes "show_notification".
	 */
	public static void setShowNotification(Context ctx,
			boolean notification) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("show_notification",
				notification);
		editorks.commit();
	}

	/**
	 * Defaults to true, so notifications read as shown until they are switched off.
	 */
	public static boolean getShowNotification(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean notification = preferencesks.getBoolean(
				"show_notification", true);
		return notification;
	}

	/**
	 * Writes "sound".
	 */
	public static void setSound(Context ctx, boolean sound) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("sound", sound);
		editorks.commit();
	}

	/**
	 * Returns false when unset, so sound starts off even though notifications default to on.
	 */
	public static boolean getSound(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean sound = preferencesks.getBoolean("sound", false);
		return sound;
	}

	/**
	 * Writes "vibration".
	 */
	public static void setVibration(Context ctx,
			boolean vibration) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("vibration",
				vibration);
		editorks.commit();
	}

	/**
	 * Returns false when unset.
	 */
	public static boolean getVibration(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		boolean vibration = preferencesks.getBoolean(
				"vibration", false);
		return vibration;
	}

	/**
	 * Premium features follow the stored licence flag; nothing in the app sets it.
	 */
	public static boolean isPremiumUser(Context ctx) {
		// Delegates to getValidLicense and returns exactly what that method returns. It is false
		// until setValidLicense(ctx, true) has committed.
		return getValidLicense(ctx);
	}

	/**
	 * Writes "banner_ads_enabled", which getBannerAdsEnabled reads back.
	 */
	public static void setBannerAdsEnabled(Context ctx, boolean enabled) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putBoolean("banner_ads_enabled", enabled);
		editorks.commit();
	}

	public static boolean getBannerAdsEnabled(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		// Unset reads as false, so no banner shows until the banner action enables it.
		boolean enabled = preferencesks.getBoolean("banner_ads_enabled", false);
		return enabled;
	}

	/**
	 * Stores the window start as minutes after midnight. For example, 21:30 is 21 * 60 + 30 =
	 * 1290. Nothing checks that the value falls in 0 to 1439.
	 */
	public static void setScheduleFrom(Context ctx, int minutes) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putInt("schedule_from", minutes);
		editorks.commit();
	}

	/**
	 * The unset default is 22 * 60 = 1320, which is larger than getScheduleTo's default of 420.
	 * Read as a from-to window, the default therefore spans midnight.
	 */
	public static int getScheduleFrom(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		// Minutes after midnight; unset reads as 22:00.
		int minutes = preferencesks.getInt("schedule_from", 22 * 60);
		return minutes;
	}

	/**
	 * Stores the window end as minutes after midnight. For example, 06:45 is 6 * 60 + 45 = 405.
	 */
	public static void setScheduleTo(Context ctx, int minutes) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		SharedPreferences.Editor editorks = preferencesks.edit();
		editorks.putInt("schedule_to", minutes);
		editorks.commit();
	}

	/**
	 * The unset default is 7 * 60 = 420. Paired with getScheduleFrom's 1320, this gives a default
	 * window from 22:00 to 07:00.
	 */
	public static int getScheduleTo(Context ctx) {
		SharedPreferences preferencesks = ctx.getSharedPreferences(
				"spamcallblocker_pro_pref", ctx.MODE_PRIVATE);
		// Minutes after midnight; unset reads as 07:00.
		int minutes = preferencesks.getInt("schedule_to", 7 * 60);
		return minutes;
	}

}
