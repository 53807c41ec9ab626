package com.pelterel.jolopay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelterel.jolopay.utils.AndroidUtils;

import java.util.HashMap;

public class WXH5PayActivity<V> extends Activity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AndroidUtils.getLayoutResIDByName(this,
				"jolo_activity_wx5pay"));

		HashMap<String, String> m = new HashMap<String, String>();
		// The page is loaded with this referer header, and the payment page may check it.
		m.put("referer", "http://www.h5pay.example");

		Intent intent = getIntent();
		String payUrl = intent.getStringExtra(WXH5Pay.ACTION_WXH5_PAY);

		WebView webview = (WebView) findViewById(AndroidUtils.getIdResIDByName(
				this, "webview"));
		// JavaScript is enabled only after loadUrl has been called.
		webview.loadUrl(payUrl, m);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setVerticalScrollBarEnabled(false);

		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// An http(s) page is the payment page itself and stays; only the weixin:// hand-off
				// closes the screen.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					return;
				}
				if (url.startsWith("weixin://")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Back is swallowed so the user cannot leave mid-payment; the screen closes only through
	 * finish().
	 */
	@Override
	public void onBackPressed() {
	}
}
