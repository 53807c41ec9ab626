/*
 * Starts a 15-second load timeout on PayView when each page starts and cancels it when the page
 * finishes. Passes load errors to the host and loads every requested link in the same WebView.
 */
package com.unionpay.mpay_2.upview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Timer;
import java.util.TimerTask;

final class PageWebClient extends WebViewClient {
	  final PayView host;

	  private PageWebClient(PayView host)
	  {
	    this.host = host;
	  }

	  @Override
	  public final void onPageStarted(WebView view, String url, Bitmap favicon)
	  {
	    super.onPageStarted(view, url, favicon);
	    // A fresh Timer replaces host.timer on every page start, because a cancelled Timer cannot
	    // schedule again.
	    this.host.timer = new Timer();
	    TimerTask timerTask = new LoadTimeoutTask(this, view);
	    this.host.timer.schedule(timerTask, 15000L);
	  }

	  @Override
	  public final void onPageFinished(WebView view, String url)
	  {
	    super.onPageFinished(view, url);
	    this.host.timer.cancel();
	    this.host.timer.purge();
	  }

	  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	  {
	    this.host.handleLoadError();
	  }

	  public final boolean shouldOverrideUrlLoading(WebView view, String url)
	  {
	    view.loadUrl(url);
	    return true;
	  }

	  /**
	   * Package-visible constructor; the byte argument is ignored.
	   */
	  PageWebClient(PayView host, byte unused)
	  {
	    this(host);
	  }
}
