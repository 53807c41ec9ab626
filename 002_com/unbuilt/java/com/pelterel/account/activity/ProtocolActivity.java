/*
 * Shows the usage terms in a zoomable WebView built in code rather than from a layout, loading a
 * fixed web address.
 */
package com.pelterel.account.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelterel.account.actionBar.ActionBarActivity;
import com.pelterel.account.util.ResourceUtil;

public class ProtocolActivity extends ActionBarActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The WebView becomes the whole content view; zoom is enabled with the built-in controls
		// before the page is loaded.
		WebView localWebView = new WebView(this);
		WebSettings localWebSettings = localWebView.getSettings();
		localWebSettings.setSupportZoom(true);
		localWebSettings.setBuiltInZoomControls(true);
		setContentView(localWebView);
		setTitle(ResourceUtil.getStringResIDByName(this, "jolo_protocol_title"));
		localWebView.loadUrl("http://terms.gamecenter.example/getuseterm");
	}
}
