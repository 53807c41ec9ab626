/*
 * Shows the usage terms in a WebView under a visible title bar, and onBack finishes the screen.
 * The page address comes from the shared preferences file named by JoloPay.SP_CP_FILE_NAME, with a
 * built-in default used when nothing is stored under the key.
 */
package com.pelterel.account.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.tordarex.home.ui.widget.DronwStateBarUtil;

public class ProtocolActivity extends Activity{

	private WebView protocolWB;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResIDByName(this, "activity_normal_question"));
		DronwStateBarUtil.setDronwStateBar(this);
		initView();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		
		LinearLayout titleLL = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName(this, "title_ll"));
		titleLL.setVisibility(View.VISIBLE);
		
		TextView titleTV = (TextView) findViewById(ResourceUtil.getIdResIDByName(this, "title_tv"));
		titleTV.setText(ResourceUtil.getStringResIDByName(this, "jolo_protocol_title"));
		
		protocolWB = (WebView) findViewById(ResourceUtil.getIdResIDByName(this, "normal_question_wb"));
		protocolWB.getSettings().setJavaScriptEnabled(true);
		String defaultURL="http://protocol.example/getuseterm";
		// The stored value is cast to String, so this preference key must hold a string.
		String url = (String) CommonPreferences.getData(this,JoloPay.SP_CP_FILE_NAME, "SP_CP_USEPROTOCOL_URL_KEY", defaultURL);
		protocolWB.loadUrl(url);
		protocolWB.setVerticalScrollBarEnabled(false);
		// Links clicked inside the page load in this same WebView. Returning true after loadUrl
		// tells the WebView the navigation has already been handled.
		protocolWB.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});	
	}
	
	/**
	 * Takes a View so it can be bound as a click handler; it only closes the page.
	 */
	public void onBack(View view) {
		finish();
	}
	
}
