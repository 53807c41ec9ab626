/*
 * Keeps link clicks inside the page view by loading them through WebPageView.loadPage, which also
 * shows progress, and replaces a failed page with a centered error message in the current
 * language.
 */
package com.unionpay.mpay.views;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unionpay.mpay.languages.LanguageBundle;

final class PageViewClient extends WebViewClient {
	final WebPageView owner;
	PageViewClient(WebPageView owner) {
		this.owner = owner;
	}

	/**
	 * Returning true stops the WebView from loading the URL itself; loadPage loads it instead.
	 */
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		owner.loadPage(view, url);
		return true;
	}

	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		String errorMsg = String.format("<div align=\"center\">%s</div>", 
				LanguageBundle.current.loadError);
		owner.webView.loadData(errorMsg, "text/html", "utf-8");
	}
}
