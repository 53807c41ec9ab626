/*
 * Checks an order's state on a background thread and reports it through a listener on the thread
 * that called checkOrder. The Handler is built first; the worker then sends a start message, calls
 * HttpConnect.checkPayOrder and maps the result to exactly one more message. The no-argument
 * Handler binds to the caller's Looper, so the caller must be a thread that has one, such as the
 * UI thread.
 */
package com.pelterel.jolopay.httpconnect;

import android.os.Handler;
import android.os.Message;

import com.pelterel.jolopay.bean.CheckOrderResp;
import com.pelterel.jolopay.units.JoloOrderResult;
import com.pelterel.jolopay.units.OrderBean;

public class CheckOrder {
	
	private static final String TAG = "CheckOrder";
	
	public interface onCheckOrder{
		
		public void onStart();
		
		public void onOrderNotExits();
		
		public void onSuccess(JoloOrderResult jOrderResult);
		
		public void onPaying();
		
		public void onFail(String errorMessage);
		
		public void onNetError();
		
	}
	
	/**
	 * The message codes are offsets from 1000 and are only compared inside this class's own
	 * handler.
	 */
	private static final int CHECKORDER_BEGIN = 1000;
	private static final int CHECKORDER_ORDERNOTEXIST = CHECKORDER_BEGIN + 1;
	private static final int CHECKORDER_PAYSUCCESS = CHECKORDER_BEGIN + 2;
	private static final int CHECKORDER_PAYING = CHECKORDER_BEGIN + 3;
	private static final int CHECKORDER_PAYFAIL = CHECKORDER_BEGIN + 4;
	private static final int CHECKORDER_NETERROR = CHECKORDER_BEGIN + 5;
	
	public static void checkOrder(final OrderBean order, final String orderid, final onCheckOrder listener){
		
		// Any null argument returns silently, so the listener gets no callback at all.
		if(order == null || orderid == null || listener == null){
			return;
		}
		
		final Handler handler = new Handler(){
			public void handleMessage(Message message){
				switch (message.what) {
				case CHECKORDER_BEGIN:
					listener.onStart();
					break;
				case CHECKORDER_ORDERNOTEXIST:
					listener.onOrderNotExits();
					break;
				case CHECKORDER_PAYSUCCESS:
					// Only the success message carries a JoloOrderResult in obj; the fail message
					// carries a String.
					JoloOrderResult result = (JoloOrderResult)message.obj;
					listener.onSuccess(result);
					break;
				case CHECKORDER_PAYING:
					listener.onPaying();
					break;
				case CHECKORDER_PAYFAIL:
					String error = (String)message.obj;
					listener.onFail(error);
					break;
				case CHECKORDER_NETERROR:
					listener.onNetError();
					break;
				default:
					break;
				}
			}
		};
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				handler.sendEmptyMessage(CHECKORDER_BEGIN);
				CheckOrderResp resp = HttpConnect.checkPayOrder(order, orderid);
				// error may stay null when the server sends no message, and onFail then receives
				// null.
				JoloOrderResult jOrderResult = null;
				String error = null;
				if(resp != null){
					// The result object is built for every non-null response but is only delivered
					// on code 200.
					jOrderResult = new JoloOrderResult(resp.getOrderString(),resp.getSign(),resp.getBalance());
					error = resp.getResponseMsg();
					if(resp.getResponseCode() == 200){
						Message msg = handler.obtainMessage(CHECKORDER_PAYSUCCESS, jOrderResult);
						handler.sendMessage(msg);
					}else if(resp.getResponseCode() == 90110001){
						handler.sendEmptyMessage(CHECKORDER_ORDERNOTEXIST);
					}else if(resp.getResponseCode() == 90110002){
						handler.sendEmptyMessage(CHECKORDER_PAYING);
					}else{
						// 90110003 (order failed), and any other code
						Message msg = handler.obtainMessage(CHECKORDER_PAYFAIL, error);
						handler.sendMessage(msg);
					}
				}else{
					// A null response from HttpConnect is treated as a network error, not as a
					// failure.
					handler.sendEmptyMessage(CHECKORDER_NETERROR);
				}
			}
		}).start();
	}
}
