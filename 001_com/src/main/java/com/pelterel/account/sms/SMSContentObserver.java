/*
 * Forwards every content change it observes to one static listener and logs each call. The
 * callbacks run on the thread of the Handler given to the constructor.
 */
package com.pelterel.account.sms;

import android.database.ContentObserver;
import android.os.Handler;

import com.pelterel.account.util.JLog;

public class SMSContentObserver extends ContentObserver {

	/**
	 * Shared by all observer instances; setting a new listener replaces the old one, and null
	 * stops the forwarding.
	 */
	private static SMSReceiverListener listener;
	public SMSContentObserver(Handler handler) {
		super(handler);
	}
	
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		JLog.info("SMSContentObserver onChange, listener is " + listener);
		if(listener != null)
		{
			listener.onSmsReceiverListener();
		}
	}
	
	public static void setListener(SMSReceiverListener smsListener){
		listener = smsListener;
	}
	
	public static interface SMSReceiverListener{
		public void onSmsReceiverListener();
	}

}
