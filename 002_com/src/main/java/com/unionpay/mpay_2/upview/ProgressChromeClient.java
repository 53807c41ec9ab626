/*
 * Sends message 1 to the PayView handler each time the WebView's load progress reaches 100.
 */
package com.unionpay.mpay_2.upview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {

  final PayView host;

  private ProgressChromeClient(PayView host)
  {
    this.host = host;
  }

  @Override
  public final void onProgressChanged(WebView view, int progress)
  {
    if (progress == 100)
      host.handler.sendEmptyMessage(1);
  }

  /**
   * The byte argument is ignored.
   */
  ProgressChromeClient(PayView host, byte unused)
  {
    this(host);
  }
}
