/*
 * Fetches the account balance on a background thread and reports it through a listener on the
 * calling thread's Looper. The worker sends a start message and then sends either success with the
 * balance or failure.
 */
package com.pelterel.jolopay.httpconnect;

import android.os.Handler;
import android.os.Message;

import com.pelterel.jolopay.bean.GetPayAccountResp;
import com.pelterel.jolopay.bean.PayAccount;
import com.pelterel.jolopay.units.OrderBean;
import com.pelterel.jolopay.utils.SLog;

public class GetPayAccount {
	
	private static final String TAG = "GetPayAccount";
	
	public interface onGetPayAccount{
		
		public void onStart();
		
		public void onSuccess(int balance);
		
		public void onFail();

	}
	
	private static final int GETPAYACCOUNT_BEGIN = 1000;
	private static final int GETPAYACCOUNT_FAIL = GETPAYACCOUNT_BEGIN + 1;
	private static final int GETPAYACCOUNT_SUCCESS = GETPAYACCOUNT_BEGIN + 2;

	public static void getPayAccount(final OrderBean order,final onGetPayAccount listener){
		
		// A null order or listener returns silently, without calling onStart.
		if(order == null || listener == null){
			return;
		}
		
		final Handler handler = new Handler(){
			public void handleMessage(Message message){
				switch (message.what) {
				case GETPAYACCOUNT_BEGIN:
					listener.onStart();
					break;
				case GETPAYACCOUNT_FAIL:
					listener.onFail();
					break;
				case GETPAYACCOUNT_SUCCESS:
					int gbao = (Integer)message.obj;
					listener.onSuccess(gbao);
					break;
				default:
					break;
				}
			}
		};
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				handler.sendEmptyMessage(GETPAYACCOUNT_BEGIN);
				GetPayAccountResp resp = HttpConnect.getAccount(order);
				// A non-200 code and a null response both end in onFail; the two cases cannot be
				// told apart.
				if(resp != null && resp.getResponseCode() == 200){
					PayAccount account = resp.getPayAccount();
					// A 200 response without an account still reports success, with a balance of
					// 0.
					int gbao = 0;
					if(account != null){
						gbao = account.getBalance();
						SLog.i(TAG, "gbao = " + gbao);
					}
					// The int is autoboxed into message.obj and unboxed again in the handler.
					handler.sendMessage(handler.obtainMessage(GETPAYACCOUNT_SUCCESS, gbao));
				}else{
					handler.sendEmptyMessage(GETPAYACCOUNT_FAIL);
				}
			}
		}).start();
	}
}
