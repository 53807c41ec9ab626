/*
 * Starts the payment screen in one of four ways. Each method packs a transaction number or URI, a
 * mode or result action, and an integer reqOriginalId from 0 to 3 into the intent extras, then
 * launches for a result with request code 100. startPayActivity and startTencentPay target
 * PayActivityEx by class within this app. startPayByApk2 and startBrowserPay name the activity by
 * package and class string, so they resolve to whichever installed package owns that component.
 */
package com.unionpay.pluginEx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.uppay.PayActivityEx;
import com.unionpay.uppay.util.UpLog;

public final class PluginLauncher
{
	private static String packageName = "com.unionpay.uppay";
	private static String activityClassName = "com.unionpay.uppay.PayActivityEx";

	public static void startPayActivity(Activity caller, String tn, String appID, String mode)
	{
		Bundle bundle = new Bundle();
		// The reqOriginalId values mirror the cases PluginRouter.route switches on, so the 2 here
		// matches its case 2.
		bundle.putInt("reqOriginalId", 2);
		bundle.putString("ex_mode", mode);
		bundle.putString("tn", tn);
		bundle.putString("appID", appID);
		bundle.putBoolean("invokedbyplugin", true);
		UpLog.logDebug("uppay", "jar:tn = " + tn + ", mode=" + mode);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(caller, PayActivityEx.class);
		// 100 must stay equal to the request code that PayActivity.onActivityResult checks, or the
		// returned result is ignored there.
		caller.startActivityForResult(intent, 100);
	}

	public static void startTencentPay(Activity caller, String tn, String tencentWID, String tencentUID, String mode)
	{
		// Unlike the other paths, this one sends no appID and no invokedbyplugin flag; it carries
		// two extra identifiers instead.
		Bundle bundle = new Bundle();
		bundle.putInt("reqOriginalId", 3);
		bundle.putString("ex_mode", mode);
		bundle.putString("tn", tn);
		bundle.putString("tencentWID", tencentWID);
		bundle.putString("tencentUID", tencentUID);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(caller, PayActivityEx.class);
		caller.startActivityForResult(intent, 100);
	}

	public static void startPayByApk2(Activity callActivity, String tn, String appID, String mode)
	{
		UpLog.logDebug("uppay", "startPayByApk() +++");
		Bundle bundle = new Bundle();
		bundle.putInt("reqOriginalId", 0);
		bundle.putString("ex_mode", mode);
		bundle.putString("tn", tn);
		bundle.putString("appID", appID);
		bundle.putBoolean("invokedbyplugin", true);
		UpLog.logDebug("uppay", "apk:tn = " + tn + ", mode=" + mode);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		// The target is resolved by name rather than by class reference, so it can live in a
		// separately installed package.
		intent.setClassName(packageName, activityClassName);
		callActivity.startActivityForResult(intent, 100);
		UpLog.logDebug("uppay", "startPayByApk() ---");
	}

	public static void startBrowserPay(Activity callActivity, String uppayuri, String resultIntentAction)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("reqOriginalId", 1);
		// No ex_mode or tn is sent here; the browser path passes the raw URI and the broadcast
		// action that the result should go to.
		bundle.putString("resultIntentAction", resultIntentAction);
		bundle.putString("uppayuri", uppayuri);
		bundle.putBoolean("invokedbyplugin", true);
		UpLog.logDebug("uppay", "browser:uppayuri = " + uppayuri + ", resultIntentAction=" + resultIntentAction);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClassName(packageName, activityClassName);
		callActivity.startActivityForResult(intent, 100);
	}
}
