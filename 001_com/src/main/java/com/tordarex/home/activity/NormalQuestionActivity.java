/*
 * Opens the FAQ page in a WebView that keeps all link navigation inside itself. The address comes
 * from shared preferences, with a built-in default. Pages on the starting host are requested with
 * the account HTTP headers; pages on any other host are loaded without them.
 */
package com.tordarex.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.tordarex.home.ui.widget.DronwStateBarUtil;

/**
 * Loads the online FAQ page in a WebView.
 */

public class NormalQuestionActivity extends Activity {
	private WebView normalQuestionWb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(
				ResourceUtil.getLayoutResIDByName(this, "activity_normal_question"));
		
		//to setting transparent status bar
		DronwStateBarUtil.setDronwStateBar(this);
		initView();
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initView(){
		normalQuestionWb = (WebView)this.findViewById(ResourceUtil.getIdResIDByName(this, "normal_question_wb"));
		normalQuestionWb.getSettings().setJavaScriptEnabled(true);
		String normalURL = "http://service.example/page?id=sdk_questions";
		// A stored value under SP_CP_QUESTION_URL_KEY takes priority over the default.
		String url = (String) CommonPreferences.getData(this, JoloPay.SP_CP_FILE_NAME, "SP_CP_QUESTION_URL_KEY", normalURL);
		// Saved so link targets can be compared with the starting host; for a URL with no host
		// this is null, and then no link gets the headers.
		final String homeHost = Uri.parse(url).getHost();
		normalQuestionWb.loadUrl(url,JoloAccoutUtil.getHttpHeader());
		normalQuestionWb.setVerticalScrollBarEnabled(false);
		normalQuestionWb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String host = Uri.parse(url).getHost();
				if (homeHost != null && homeHost.equalsIgnoreCase(host)) {
					view.loadUrl(url, JoloAccoutUtil.getHttpHeader());
				} else {
					view.loadUrl(url);
				}
				// Returning true tells the WebView the load was handled here rather than by an
				// outside app.
				return true;
			}
		});
	}
	public void onBack(View view){
		finish();
	}
}
