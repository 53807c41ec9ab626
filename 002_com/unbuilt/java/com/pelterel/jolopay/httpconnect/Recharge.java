/*
 * Runs HttpConnect.recharge on a new thread and reports the result to an onRecharge listener
 * through a Handler created on the calling thread. The listener first gets onStart. It then gets
 * either onSuccess with the chosen channel and the server's order id, order string and channel
 * trade number, or onFail with the server's message.
 */
package com.pelterel.jolopay.httpconnect;

import android.os.Handler;
import android.os.Message;

import com.pelterel.jolopay.bean.RechargeResp;
import com.pelterel.jolopay.units.OrderBean;

public class Recharge {
	public static void recharge(final OrderBean order,
			final String payChannel, final String orderString,
			final String cardNo, final String cardPwd, final int amount,
			final onRecharge listener) {
		if (order == null) {
			return;
		}
		if (listener == null) {
			return;
		}
		final int RECHARGE_BEGIN = 1000;
		final int RECHARGE_FAIL = RECHARGE_BEGIN + 1;
		final int RECHARGE_SUCCESS = RECHARGE_FAIL + 1;
		// Created on the calling thread, which must have a Looper; all listener callbacks run
		// there, not on the worker thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case RECHARGE_BEGIN:
					listener.onStart();
					break;
				case RECHARGE_FAIL:
					// error is the server's response message, or null when no response was
					// decoded.
					String error = (String) msg.obj;
					listener.onFail(error);
					break;
				case RECHARGE_SUCCESS:
					RechargeResp resp = (RechargeResp) msg.obj;
					String jolopayorderid = resp.getJoloOrderId();
					String alipayOrder = resp.getOrderString();
					String tn = resp.getChannelTradeNumber();
					listener.onSuccess(payChannel, jolopayorderid, alipayOrder,
							tn);
					break;
				}
			}
		};

		new Thread(new Runnable() {

			@Override
			public void run() {
				handler.sendEmptyMessage(RECHARGE_BEGIN);
				// 充值
				RechargeResp rechargeResp = HttpConnect.recharge(order,
						payChannel, orderString, cardNo, cardPwd, amount);
				// The whole RechargeResp travels in the message, and the handler unpacks its
				// fields on the calling thread before calling onSuccess.
				if (rechargeResp != null
						&& rechargeResp.getResponseCode() == 200) {
					handler.sendMessage(handler.obtainMessage(RECHARGE_SUCCESS,
							rechargeResp));
				} else {
					String err = null;
					if (rechargeResp != null) {
						err = rechargeResp.getResponseMsg();
					}
					handler.sendMessage(handler.obtainMessage(RECHARGE_FAIL,
							err));
				}

			}
		}).start();
	}

	/**
	 * Callback contract for recharge: onStart comes first, followed by exactly one of onFail or
	 * onSuccess; payChannel in onSuccess is the caller's own argument passed back.
	 */
	public interface onRecharge {
		void onStart();

		void onFail(String error);

		void onSuccess(String payChannel, String jolopayOrderId,
				String alipayOrder, String tradeNunber);

	}

	private static final String TAG = "Recharge";
}
