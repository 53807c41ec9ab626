/*
 * Relaunches payment through PluginLauncher, choosing the method from the session's reqId and
 * copying the needed values from the activity's launch extras. It expects the launching intent to
 * carry extras.
 */
package com.unionpay.pluginEx;

import android.app.Activity;
import android.os.Bundle;

import com.unionpay.uppay.model.PayData;
import com.unionpay.uppay.util.UpLog;

public final class PluginRouter
{
	private static String uppayUriKey = "uppayuri";
	private static String testModeKey = "UseTestMode";
	private static String payDataKey = "paydata";
	private static String resultIntentActionKey = "resultIntentAction";
	private static String exModeKey = "ex_mode";

	public static void route(Activity activity, PayData payModel)
	{
		Bundle bundle = activity.getIntent().getExtras();
		UpLog.logDebug("uppay", "Plugin.reqId=" + payModel.deviceSession.reqId);
		String mode = bundle.getString(exModeKey);
		// Without an explicit ex_mode, the mode defaults to "00", or to "01" when the boolean
		// UseTestMode is set; for example, extras holding only UseTestMode=true give "01".
		if (mode == null)
		{
			mode = "00";
			if (bundle.getBoolean(testModeKey))
				mode = "01";
		}
		switch (payModel.deviceSession.reqId)
		{
		// Any reqId outside 0 to 3 launches nothing.
		default:
			return;
		case 0:
			// The paydata extra is passed on as the transaction number.
			PluginLauncher.startPayByApk2(activity, bundle.getString(payDataKey), bundle.getString("appID"), mode);
			break;
		case 2:
			PluginLauncher.startPayActivity(activity, bundle.getString(payDataKey), bundle.getString("appID"), mode);
			break;
		case 1:
			PluginLauncher.startBrowserPay(activity, bundle.getString(uppayUriKey), bundle.getString(resultIntentActionKey));
			break;
		case 3:
			// For this path, the model's card-number and CVN2 input fields carry the two extra
			// identifiers.
			PluginLauncher.startTencentPay(activity, bundle.getString(payDataKey), payModel.cardNumberInput, payModel.cvn2Input, mode);
		}
	}
}
