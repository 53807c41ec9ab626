/*
 * Receives broadcasts and, only when the action matches the SMS-received action, notifies one
 * static listener; the message content itself is never read here.
 */
package com.pelterel.account.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SMSBroadcastReceiver extends BroadcastReceiver {
	
	public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

	/**
	 * Static, so every receiver instance shares one listener; setListener replaces the previous
	 * one, and null turns notification off.
	 */
	private static SMSReceiverListener listener  = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
			if(listener != null){
				listener.onSmsReceiverListener();
			}
		}

	}
	
	public static void setListener(SMSReceiverListener smsListener){
		listener = smsListener;
	}
	
	public static interface SMSReceiverListener{
		public void onSmsReceiverListener();
	}

}
