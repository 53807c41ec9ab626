/*
 * Defines the intent-extra keys and constants for the payment flow, and starts JoloPayActivity for
 * a result with the order string and its signature stored under REQ_ORDER and REQ_SIGN.
 */
package com.pelterel.jolopay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class JoloPay {

	public static final String VISA_CODE= "00";
	
	public static final String REQ_ORDER = "pay_req_order";
	public static final String REQ_SIGN = "pay_req_sign";
	public static final String RESP_ORDER = "pay_resp_order";
	public static final String RESP_SIGN = "pay_resp_sign";
	public static final String RESP_GBAO = "pay_resp_gbao";
	
	public static final int SDK_VERSION = 2;
	
	/**
	 * Sample order JSON; note that amount and ids are JSON strings, not numbers.
	 */
	public static final String DEFAULT_ORDER = "{\"game_name\":\"捕鱼达人\",\"session_id\":\"2469492\",\"product_id\":\"pd007\",\"amount\":\"5000\",\"game_code\":\"joloplay007\",\"product_name\":\"10000个金币\",\"user_code\":\"100000239\","
			+ "\"notify_url\":\"http://www.g.cn/pay_notify\",\"product_des\":\"聚乐游戏平台充值\",\"game_order_id\":\"1234567890\"}";
	
	public interface onPayResult{
		public void onPay(int resultcode,Intent data);
	}
	
	/**
	 * Static and shared process-wide; it starts as null and startPay never reads or sets it.
	 */
	public static onPayResult payListener = null;
	
	/**
	 * Android returns the outcome to the caller's onActivityResult with REQUEST_P2F as the request
	 * code, so callers must use a code they can tell apart from their others.
	 */
	public static void startPay(Activity act,String joloorderString,String joloordersign,int REQUEST_P2F){
		Log.d("JoloPay", "startPay");
		Intent intent = new Intent(act,JoloPayActivity.class);
		intent.putExtra(JoloPay.REQ_ORDER, joloorderString);
		intent.putExtra(JoloPay.REQ_SIGN, joloordersign);
		act.startActivityForResult(intent, REQUEST_P2F);
	}
	
}
