/*
 * Exposes setValue to WebView JavaScript through @JavascriptInterface and passes all three
 * arguments unchanged to the bridge given at construction.
 */
package com.pelterel.account.activity;

import android.webkit.JavascriptInterface;

public class GetUserAuthValue {

	private GetUserAuthBridge getUserAuthBridge;

	public GetUserAuthValue(GetUserAuthBridge getUserAuthBridge) {
		this.getUserAuthBridge = getUserAuthBridge;
	}

	@JavascriptInterface
	public void setValue(String birth, int realnameType, int oversea) {
		getUserAuthBridge.setUserAuthValue(birth, realnameType, oversea);
	}

}
