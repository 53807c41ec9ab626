/*
 * Bridges network results to the UI. A DataManagerListener given to a net source turns status
 * codes into Messages on this Handler. handleMessage lets the subclass process each message first,
 * then passes the same values to the optional callback.
 */
package com.pelterel.account.ui.datamgr;

import android.os.Handler;
import android.os.Message;

import com.pelterel.account.net.NetSourceListener;

import java.lang.ref.SoftReference;

/**
 * 主要用于界面与数据之间的转换工作
 * 管理从数据网络加载处理逻辑
 *
 */
public abstract class AbstractDataManager extends Handler {
	
	protected class DataManagerListener<T> implements NetSourceListener<T> {
		
		@Override
		public final void sendMessage(int what, Object data) {
			Message msg = null;
			
			// Only code 100 (success) and code 110 (failure) produce a message; any other code is
			// dropped without notice.
			switch(what){
			
			case 100:			
				msg = onSuccess(what, data);
				break;
			case 110:		
				msg = onFailed(what);
				break;
				default:			
					break;
			}
			
			if (msg != null) {
				// The message reaches handleMessage 200 ms later, on the looper this handler is
				// bound to, not on the thread that reported the result.
				sendMessageDelayed(msg, 200);
			}
		}
		
		/**
		 * 失败情况下要做的事情
		 * @param what
		 * @return
		 */
		protected Message onFailed(final int what) {
			return Message.obtain(AbstractDataManager.this, what);
		}
		
		/**
		 * 当从网络或本地数据源返回数据时,
		 * 执行转化为缓存并向页面返回消息用的事件
		 * @param what
		 * @param data
		 */
		protected Message onSuccess(final int what, final Object data) {
			
			return Message.obtain(AbstractDataManager.this, what, data);
		}
	}
	
	/**
	 * Held softly so it does not keep the callback alive. Once the callback is collected,
	 * getCallBack returns null and the callback step is skipped.
	 */
	private SoftReference<DataManagerCallBack> callback = null;
	
	public AbstractDataManager() {}
	
	public AbstractDataManager(DataManagerCallBack callback) {
		this.callback = new SoftReference<DataManagerCallBack>(callback);
	}
	
	@Override
	public final void handleMessage(Message msg) {
		
		// The subclass runs first, so any state it stores is ready when the callback sees the
		// message.
		handleMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
		DataManagerCallBack back = getCallBack();
		
		if (back != null) {
			back.onBack(msg.what, msg.arg1, msg.arg2, msg.obj);
		}
	}
	

	protected abstract void handleMessage(int what, int arg1, int arg2,
			Object obj);

	private DataManagerCallBack getCallBack() {
        if (callback == null) return null;
        return callback.get();
    }
}
