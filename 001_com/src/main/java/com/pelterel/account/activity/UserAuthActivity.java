/*
 * Shows a real-name verification web page for the user named in the AUTH_USERNAME_KEY extra and
 * takes the page's answer as this activity's result. initWebView loads the page with the account
 * HTTP headers, turns on JavaScript and exposes a GetUserAuthValue built around this activity as a
 * script interface. setUserAuthValue implements GetUserAuthBridge: it moves to the main thread and
 * stores the birth date, type and oversea flag as RESULT_OK extras, without finishing the
 * activity.
 */
package com.pelterel.account.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelterel.account.actionBar.ActionBarActivity;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;

/**
 * 用户-实名认证
 *
 */
public class UserAuthActivity extends ActionBarActivity implements GetUserAuthBridge  {
	private WebView webView;
	private String userName;
	/**
	 * The value passed under this key is appended to the page URL as given.
	 */
	public static final String AUTH_USERNAME_KEY = "AUTH_USERNAME_KEY";
	private Handler mHandler;

	/**
	 * Extra keys of the result intent filled in by setUserAuthValue.
	 */
	public static String USER_AUTH_TYPE = "user_auth_type";
	public static String USER_AUTH_BIRTH = "user_auth_birth";
	public static String USER_AUTH_OVERSEA = "user_auth_oversea";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResIDByName(getApplication(), "activity_user_auth"));
		webView = (WebView) findViewById(ResourceUtil.getIdResIDByName(this, "webview"));
		super.setAcitityTitle("实名制认证");
		userName = getIntent().getStringExtra(AUTH_USERNAME_KEY);
		initWebView();
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// Created from onCreate on the main thread, so runnables posted to it run on the main
		// looper.
		mHandler = new Handler();
		String URL = "https://m.portal.example/getrealnameauth.html?username=" + userName;
		// The header map from getHttpHeader is sent with this first page request.
		webView.loadUrl(URL,JoloAccoutUtil.getHttpHeader());
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);// 关闭缩放工具
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		//页面按屏幕宽度缩放
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		// Page scripts reach the bridge object under the name userAuthInterface.
		webView.addJavascriptInterface(new GetUserAuthValue(this), "userAuthInterface");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
	}
	@Override
	public void setUserAuthValue(final String birth,final int realnameType,final int oversea) {
		// JavaScript interface calls arrive on a WebView background thread, so the result intent
		// is built and set on the main thread instead.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent resultIntent = new Intent();
				resultIntent.putExtra(USER_AUTH_TYPE, realnameType);
				Log.e("setValue",realnameType + "--" + birth + "--" + oversea);
				resultIntent.putExtra(USER_AUTH_BIRTH, birth);
				resultIntent.putExtra(USER_AUTH_OVERSEA, oversea);

				// Each call replaces any earlier result; it is delivered to the caller only when
				// the activity finishes.
				setResult(RESULT_OK, resultIntent);
				Log.e("setUserAuthValue", "回调了setUserAuthValue");
			}
		});
	}
}
