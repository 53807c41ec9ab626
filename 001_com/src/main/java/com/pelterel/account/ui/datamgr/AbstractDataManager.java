/*
 * Turns network-source results into Handler messages and delivers them to a subclass hook and then
 * to an optional callback. A DataManagerListener maps each status code to a Message and posts it
 * to this handler 200 ms later. The final handleMessage then runs the subclass's four-argument
 * handleMessage before passing the same values to the callback. So any ad or parameter storage a
 * subclass does is finished before the callback sees the message.
 */
package com.pelterel.account.ui.datamgr;

import android.os.Handler;
import android.os.Message;

import com.pelterel.account.net.NetSourceListener;

import java.lang.ref.SoftReference;

public abstract class AbstractDataManager extends Handler {
	
	/**
	 * A SoftReference lets the callback be collected; once it is cleared, or when the no-argument
	 * constructor is used, messages reach only the subclass hook.
	 */
	private SoftReference<DataManagerCallBack> callback = null;
	
	public AbstractDataManager() {
		
	}
	
	public AbstractDataManager(DataManagerCallBack callback) {
		this.callback = new SoftReference<DataManagerCallBack>(callback);
	}
	
	@Override
	public final void handleMessage(Message msg) {
		handleMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
		DataManagerCallBack callback = getCallBack();
		if(callback != null) {
			callback.onBack(msg.what, msg.arg1, msg.arg2, msg.obj);
		}
	}
	
	protected abstract void handleMessage(int what, int arg1, int arg2, Object obj);
	
	private DataManagerCallBack getCallBack() {
		return callback == null ? null : callback.get();
	}
	
	/**
	 * An inner class, so the messages it builds target the enclosing manager.
	 */
	public class DataManagerListener<T> implements NetSourceListener<T> {

		@Override
		public final void sendMessage(int status, Object data) {
			Message msg = null;
			// Status 100 carries its data in obj. Status 110, not-login and session-out-date
			// produce messages with no obj. Any other status produces no message at all.
			switch (status) {
			// success
			case 100:
				msg = onSuccess(status, (T) data);
				break;
			// error
			case 110:
				msg = onFailed(status);
				break;
			case NetSourceListener.WHAT_NOT_LOGIN:
				msg = onFailed(status);
				break;
			case NetSourceListener.WHAT_SESSION_OUT_DATE:
				msg = onFailed(status);
				break;
			default:
				break;
			}
			if(msg != null) {
				// Every result reaches handleMessage at least 200 ms after the network source
				// reports it.
				sendMessageDelayed(msg, 200);
			}
		}
		
		protected Message onSuccess(int status, T data) {
			return Message.obtain(AbstractDataManager.this, status, data);
		}
		
		protected Message onFailed(int status) {
			return Message.obtain(AbstractDataManager.this, status);
		}
	}
	
}
