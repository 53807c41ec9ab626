/*
 * Stand-in for the IPayNow payment plugin, which takes a trade number (tn) and pays it through the
 * WeChat app (the outside IPayNow SDK cannot be had). There is no WeChat payment here: every pay()
 * is answered "02" (cancelled), delivered to the result receiver on the main thread after pay()
 * has returned.
 */
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowPlugin {
	private static IpaynowPlugin sInstance;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Activity mActivity;
	private ReceivePayResult mReceiver;

	public static synchronized IpaynowPlugin getInstance() {
		if (sInstance == null) {
			sInstance = new IpaynowPlugin();
		}
		return sInstance;
	}

	public IpaynowPlugin init(Activity activity) {
		mActivity = activity;
		return this;
	}

	public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
		mReceiver = receiver;
		return this;
	}

	public void pay(String tn) {
		final ReceivePayResult receiver = mReceiver;
		if (receiver == null || mActivity == null) {
			return;
		}
		final ResponseParams response = new ResponseParams();
		response.respCode = "02";
		response.errorCode = "";
		response.respMsg = "cancelled";
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				receiver.onIpaynowTransResult(response);
			}
		});
	}

	/**
	 * Drops the activity and receiver, and any result not yet delivered.
	 */
	public void onActivityDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		mActivity = null;
		mReceiver = null;
	}
}
