/*
 * Stand-in for UPPayEngine, the engine client the card plugin's newer card screens
 * (com.unionpay.mpay, hosted by com.unionpay.uppay.PayActivityEx) send their requests through.
 * The real client and its payment server are not available. The session's config, for any tn, is
 * a plain one: one bound card (a masked number), the entry rules for a card number and a phone, and
 * the agreement and bind-card links. Every other request is answered as declined: a submit gets a
 * query number, a status query gets status "03" with the message "declined", and every other
 * request gets the message "declined" alone. A reply reaches the host after the call has returned,
 * on the main thread, as a Message whose obj is the reply JSONObject, through the host's
 * Handler.Callback.
 */
package com.unionpay.mpay.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.unionpay.uppay.PaymentSession;

import org.json.JSONException;
import org.json.JSONObject;

public final class UPPayEngine {
	private static final String DECLINED = "{\"fail_msg\":\"declined\"}";
	private static final String CONFIG = "{\"user_cards\":[[\"card-1\",\"Debit card\",\"6222********0128\"]],"
			+ "\"rules\":[{\"type\":\"pan\",\"name\":\"pan\",\"label\":\"Card number\",\"regexp\":\"\\\\d{16,19}\"},"
			+ "{\"type\":\"mobile\",\"name\":\"mobile\",\"label\":\"Phone\",\"regexp\":\"1\\\\d{10}\"}],"
			+ "\"service_url\":{\"label\":\"User agreement\",\"href\":\"https://www.example.com/agreement\"},"
			+ "\"bind_url\":{\"label\":\"Bind another card\",\"href\":\"https://www.example.com/bind\"}}";
	private static final String STATUS_DECLINED = "{\"status\":\"03\",\"fail_msg\":\"declined\"}";

	private final Handler handler;
	private PaymentSession session = null;

	public UPPayEngine(Context context) {
		this.handler = new Handler(Looper.getMainLooper(), (Handler.Callback) context);
	}

	public void setSessionData(PaymentSession session) {
		this.session = session;
	}

	public PaymentSession getSession() {
		return session;
	}

	public void requestConfig() {
		reply(CONFIG);
	}

	/**
	 * Every request's arguments are ignored here: the reply depends only on which method is
	 * called, never on the tn, card, action or message passed.
	 */
	public void selectCard(String params) {
		reply(DECLINED);
	}

	public void verify(String action, String message) {
		reply(DECLINED);
	}

	public void submit(String action, String payMode, String confirm, String message) {
		reply("{\"qn\":\"0\"}");
	}

	public void queryStatus(String queryNumber, String state) {
		reply(STATUS_DECLINED);
	}

	public void requestPay(String firstPayFlag, String card) {
		reply(DECLINED);
	}

	private void reply(String json) {
		try {
			handler.sendMessage(handler.obtainMessage(0, new JSONObject(json)));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
