/*
 * Tells WebPageView when a page has fully loaded by sending message 1 to its handler, which hides
 * the progress indicator.
 */
package com.unionpay.mpay.views;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
	final WebPageView owner;

	ProgressChromeClient(WebPageView webPageView) {
		this.owner = webPageView;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// Only 100 counts; partial progress values send nothing.
		if (newProgress == 100) {
			owner.handler.sendEmptyMessage(1);
		}

		super.onProgressChanged(view, newProgress);
	}
}
