/*
 * Stand-in for the Alipay client SDK's BaseHelper (the outside Alipay client SDK cannot be had):
 * only its switchable logging, which Jolo_Alipay uses.
 */
package com.pelterel.joloalipay;

import android.util.Log;

public class BaseHelper {
	private static boolean sLogEnable = false;

	public static void setLogEnable(boolean enable) {
		sLogEnable = enable;
	}

	public static void log(String tag, String info) {
		if (sLogEnable) {
			Log.d(tag, String.valueOf(info));
		}
	}
}
