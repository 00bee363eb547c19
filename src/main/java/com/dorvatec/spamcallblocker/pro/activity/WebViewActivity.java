/*
 * Shows the page named in the "webview_url" extra, with the "webview_title" extra in the title
 * bar.
 */
package com.dorvatec.spamcallblocker.pro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorvatec.spamcallblocker.pro.R;
import com.dorvatec.spamcallblocker.pro.helper.BootstrapHelper;

/**
 * Shows the page at "webview_url" under the title "webview_title".
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);
		findViewById(R.id.title_bar_view).setBackgroundColor(BootstrapHelper.getInstance().getThemeColor(this, -1));
		((TextView) findViewById(R.id.title_textview)).setText(getIntent().getStringExtra("webview_title"));

		WebView webView = (WebView) findViewById(R.id.webview);
		// Links open in this view, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		// A missing "webview_url" extra passes null to loadUrl.
		webView.loadUrl(getIntent().getStringExtra("webview_url"));
	}
}
