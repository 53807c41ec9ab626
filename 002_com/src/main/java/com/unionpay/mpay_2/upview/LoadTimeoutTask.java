/*
 * When run, if the WebView is still below 100 percent progress, sends message 3 to the host
 * handler and cancels the host timer.
 */
package com.unionpay.mpay_2.upview;

import android.webkit.WebView;

import java.util.TimerTask;

final class LoadTimeoutTask extends TimerTask
{
	final WebView webView;
	final PageWebClient client;

	LoadTimeoutTask(PageWebClient client, WebView webView)
	{
	    this.client = client;
	    this.webView = webView;
	}

	@Override
	public final void run()
	{
	if (webView.getProgress() < 100)
	{
	      client.host.handler.sendEmptyMessage(3);
	      client.host.timer.cancel();
	      client.host.timer.purge();
	}
	}
}
