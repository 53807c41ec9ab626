/*
 * Runs HttpConnect.getPayOrder on a new thread and reports the result to an onPayOrder listener
 * through a Handler created on the calling thread. The listener first gets onStart, then either
 * onSuccess with a JoloOrderResult built from the response's order string, sign and balance, or
 * onFail.
 */
package com.pelterel.jolopay.httpconnect;

import android.os.Handler;
import android.os.Message;

import com.pelterel.jolopay.bean.PayOrderResp;
import com.pelterel.jolopay.units.JoloOrderResult;
import com.pelterel.jolopay.units.OrderBean;
import com.pelterel.jolopay.utils.SLog;

/**
 * 订单支付请求
 */
public class PayOrder {
	public static void payOrder(final OrderBean order,final String channel,final String joloorderString,
			final String joloorderSign,
			final onPayOrder listener) {
		// A null order or listener makes the call a silent no-op: no thread starts and no callback
		// fires.
		if (order == null) {
			return;
		}
		if (listener==null) {
			return;
		}
		final int PAYORDER_BEGIN = 1000;
		final int PAYORDER_FAIL = PAYORDER_BEGIN + 1;
		final int PAYORDER_SUCCESS = PAYORDER_FAIL + 1;

		// 支付结果
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case PAYORDER_BEGIN:
					listener.onStart();
					break;
				case PAYORDER_FAIL:
					listener.onFail();
					break;
				case PAYORDER_SUCCESS:
					listener.onSuccess((JoloOrderResult) msg.obj);
					break;
				}
			}
		};
		new Thread(new Runnable() {

			@Override
			public void run() {
				handler.sendEmptyMessage(PAYORDER_BEGIN);
				PayOrderResp resp = HttpConnect.getPayOrder(order, channel, joloorderString,
						joloorderSign);
				if (resp != null&& resp.getResponseCode() == 200) {
						int balance = resp.getBalance();
						String orderid = resp.getJoloOrderId();
						String orderStr = resp.getOrderString();
						String sign = resp.getSign();
						SLog.i(TAG, "balance = "+balance+", orderid = "+orderid);
						SLog.i(TAG, "orderStr = "+orderStr);
						SLog.i(TAG, "sign = "+sign);
						JoloOrderResult jOrderResult = new JoloOrderResult(orderStr, sign, balance);
						// The JoloOrderResult travels in the message to onSuccess.
						handler.sendMessage(handler.obtainMessage(PAYORDER_SUCCESS, jOrderResult));
						return;
				}
				// onFail carries no reason: a null response and a non-200 code both end here.
				handler.sendEmptyMessage(PAYORDER_FAIL);
			}
		}).start();

	}

	/**
	 * Callback contract for payOrder: onStart comes first, followed by exactly one of onFail or
	 * onSuccess.
	 */
	public interface onPayOrder {

		void onStart();

		void onFail();

		void onSuccess(JoloOrderResult result);

	}

	private static final String TAG = "PayOrder";
}
