/*
 * Packs the order, the mode and the two ids into Intent extras, then starts the given pay activity
 * for a result.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Entry of the card-payment plugin for the pay screens: starts the plugin's activity in this
 * process for the order; the result comes back to the caller's onActivityResult as the
 * "pay_result" extra (success / fail / cancel).
 */
public final class UPPayAssistEx
{
	/**
	 * The requestCode the caller's onActivityResult receives for this payment; a caller with other
	 * requests must not reuse 10.
	 */
	private static final int REQUEST_CODE = 10;

	/**
	 * @param orderInfo the order: a tn, or an XML order starting with '<'
	 * @param mode "00" production, "01" test
	 */
	public static void startPayByJAR(Activity activity, Class payActivity, String spId, String sysProvide, String orderInfo, String mode)
	{
		Bundle bundle = new Bundle();
		bundle.putString("paydata", orderInfo);
		bundle.putString("ex_mode", mode);
		bundle.putString("SpId", spId);
		bundle.putString("SysProvide", sysProvide);
		// 2: started from the jar, in the caller's process
		bundle.putInt("reqOriginalId", 2);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(activity, payActivity);
		// Returns at once; the outcome arrives later through the caller's activity.
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
