/*
 * Screen of type 9 that loads config.url in a WebView with two helper clients: PageViewClient
 * routes links back through loadPage, and ProgressChromeClient sends message 1 when loading
 * reaches 100. loadPage sends message 0 before each load, so the handler shows progress at the
 * start of each page and hides it at the end. Progress changes pass through the handler rather
 * than being made directly.
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.unionpay.mpay.languages.LanguageBundle;
import com.unionpay.mpay.widgets.ItemRowLayout;

import org.json.JSONObject;

/**
 * Shows config.url in a WebView with JavaScript on. Progress is reported through handler messages 0
 * (show) and 1 (hide).
 */
public final class WebPageView extends BaseLayoutView implements
		Handler.Callback {
	WebView webView = null;
	Handler handler = null;

	public WebPageView(Context context) {
		super(context);
		viewType = 9;
		// The handler must exist before initView, because initView calls loadPage, which sends
		// message 0 through it; Handler(this) uses the looper of the thread building the view, so
		// messages are handled there.
		handler = new Handler(this);
		headerLayout = createHeader();
		addEmptyHint();
		initView();
	}

	@Override
	protected final void addEmptyHint() {
		RelativeLayout.LayoutParams pdd;
		pdd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ItemRowLayout itemLayout = new ItemRowLayout(context, LanguageBundle.current.emptyPageHint);
		pdd.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		headerLayout.addView(itemLayout, pdd);
	}

	@Override
	protected final void initView() {
		webView = new WebView(context);
		loadPage(webView, config.url);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.setWebViewClient(new PageViewClient(this));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, headerLayout.getId());
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// Added to this view itself, below the header and down to the bottom.
		addView(webView, params);
	}

	public final void loadPage(WebView webView, String url) {
		// Message 0 is queued before loadUrl, so progress appears for each page, including links
		// routed here by PageViewClient.
		handler.sendEmptyMessage(0);
		webView.loadUrl(url);
	}

	// message 0 shows the progress, message 1 hides it
	public final boolean handleMessage(Message msg) {
		// Messages arriving on an interrupted thread change nothing.
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case 0:
				callback.showProgress(LanguageBundle.current.waitingText);
				break;
			case 1:
				callback.hideProgress();
				break;
			default:
				break;
			}
		}

		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	public final void onResponse(JSONObject result) {
		
	}
}
