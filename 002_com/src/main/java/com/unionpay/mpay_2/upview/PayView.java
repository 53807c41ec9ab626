/*
 * FrameLayout that fills itself with one WebView and loads HTML strings into it. setContent tells
 * the ViewListener onStart before loading. The Handler turns messages into onStop, after showing a
 * localized error page for message 3.
 */
package com.unionpay.mpay_2.upview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.unionpay.mpay.languages.LanguageBundle;

import java.util.Timer;

/**
 * Shows page content in a WebView and tells its listener when loading starts and stops. Message 1
 * means the page finished loading, message 3 that it timed out.
 */
public class PayView extends FrameLayout implements Handler.Callback {
	Handler handler = null;
	Timer timer = null;
	private WebView webView = null;
	private ViewListener listener = null;

	public PayView(Context context, ViewListener listener) {
		super(context);
		this.listener = listener;
		// new Handler(callback) binds to the current thread's Looper, so the view must be created
		// on a thread that has one, such as the main thread.
		this.handler = new Handler(this);
		this.webView = new WebView(context);
		this.webView.setWebViewClient(new PageWebClient(this, (byte) 0));
		this.webView.setWebChromeClient(new ProgressChromeClient(this, (byte) 0));
		addView(this.webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public final void setContent(String content) {
		listener.onStart();
		// Null base and history URLs; the string is loaded as UTF-8 HTML.
		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}

	final void handleLoadError() {
		webView.loadData(String.format("<div align=\"center\">%s</div>",
				LanguageBundle.current.loadError), "text/html", "utf-8");
	}

	/**
	 * Any other what value is still consumed by returning true but triggers nothing.
	 */
	public final boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			listener.onStop();
		} else if (msg.what == 3) {
			handleLoadError();
			listener.onStop();
		}
		return true;
	}
}
