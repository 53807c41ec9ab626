/*
 * Reports true when deviceSession.reqId is 0 or at least 2, the same split IntentParser uses to
 * choose XML paydata parsing; 1 and negative values give false.
 */
package com.unionpay.uppay.util;

import com.unionpay.uppay.model.PayData;

/**
 * 插件调用方式判断
 */
public final class PayStateUtils {

	// 为判断是否控制权在插件端
	public static boolean shouldInvokePlugin(PayData businessData) {
		boolean ret = false;
		if (businessData.deviceSession.reqId == 0
				|| businessData.deviceSession.reqId >= 2) {
			UpLog.logDebug("uppay",
					"businessData.state.invokePluginMethod = "
							+ businessData.deviceSession.reqId);
			ret = true;
		}
		return ret;
	}
}
