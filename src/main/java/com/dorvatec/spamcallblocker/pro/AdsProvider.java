package com.dorvatec.spamcallblocker.pro;

import android.content.Context;

/**
 * Holds the application's ad resources. The ad network itself is not part of the app: banners are
 * the stand-in in stubs/ (see CallUtils.loadBannerAd).
 */
public class AdsProvider {

	private Context context;

	public AdsProvider(Context context) {
		this.context = context;
	}

	public static String getBannerAdUnit(Context ctx) {
		return ctx.getString(R.string.banner_ad_unit_id);
	}

	public void destroy() {
		context = null;
	}
}
