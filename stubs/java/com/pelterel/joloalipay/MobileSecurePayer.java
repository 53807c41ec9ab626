/*
 * Stand-in for the Alipay secure-pay client that hands an order to the Alipay app and posts the
 * app's result string back (the outside Alipay client SDK cannot be had). There is no Alipay app
 * here, so every payment is answered as cancelled by the user (resultStatus 6001), posted through
 * the caller's Handler after pay() has returned.
 */
package com.pelterel.joloalipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class MobileSecurePayer {
	static final String TAG = "MobileSecurePayer";

	/** Alipay's status for a payment the user cancelled. */
	static final String STATUS_CANCELLED = "6001";

	/**
	 * @return true when the order was taken; its result arrives later as message {@code what}
	 *         with the result string in obj
	 */
	public boolean pay(String strOrderInfo, Handler callback, int what, Activity activity) {
		if (strOrderInfo == null || callback == null || activity == null) {
			return false;
		}
		// The order string is only logged and the activity only null-checked: nothing is handed to
		// Alipay, so no order can change the reply.
		BaseHelper.log(TAG, "pay order: " + strOrderInfo);
		final String result = "resultStatus={" + STATUS_CANCELLED + "};memo={user cancelled};result={}";
		// queued, so the handler sees it only after this call has returned
		Message msg = callback.obtainMessage(what, result);
		callback.sendMessage(msg);
		return true;
	}
}
