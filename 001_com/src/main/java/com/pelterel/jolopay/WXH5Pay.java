/*
 * Starts WXH5PayActivity with the pay URL stored under ACTION_WXH5_PAY, and does not wait for a
 * result.
 */
package com.pelterel.jolopay;

import android.content.Context;
import android.content.Intent;

public class WXH5Pay {
	final public static String ACTION_WXH5_PAY = "wxh5.pay.action";

	public static final void pay(Context context, String payUrl) {
		Intent payIntent = new Intent(context, WXH5PayActivity.class);
		payIntent.putExtra(ACTION_WXH5_PAY, payUrl);
		context.startActivity(payIntent);
	}
}
