/*
 * Submits a direct payment on a background thread and reports the outcome through a listener on
 * the calling thread's Looper. After the start message, the worker calls HttpConnect.directPay. It
 * sends a response with code 200 as success, any other code as failure carrying that code, and a
 * null response as a network error. The handler makes one more check before it calls onSuccess.
 */
package com.pelterel.jolopay.httpconnect;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelterel.jolopay.bean.DirectPayResp;
import com.pelterel.jolopay.units.OrderBean;

public class DirectPay {

	private static final String TAG = "DirectPay";
	
	public interface onDirectPay{
		
		public void onStart();
		
		public void onFail(int errorcode);
		
		public void onSuccess(String channel, String jolopayOrderId, String orderString, String tradeNumber);
		
		public void onNetError();
		
	}
	
	private static final int DIRECTPAY_BEGIN = 1000;
	private static final int DIRECTPAY_FAIL = DIRECTPAY_BEGIN + 1;
	private static final int DIRECTPAY_NET_ERROR = DIRECTPAY_BEGIN + 2;
	private static final int DIRECTPAY_SUCCESS = DIRECTPAY_BEGIN + 3;
	
	public static void directPay(final OrderBean order, final String channel, final String joloorderString, final String joloorderSign, 
			final String cardNo, final String cardPwd, final int amount, final onDirectPay listener){
		
		// A null order or listener, or an empty order string or signature, returns silently with
		// no callback. A null channel or card field still goes through.
		if(order == null || listener == null || TextUtils.isEmpty(joloorderString) || TextUtils.isEmpty(joloorderSign)){
			return;
		}
		
		final Handler handler = new Handler(){
			public void handleMessage(Message message){
				switch (message.what) {
				case DIRECTPAY_BEGIN:
					listener.onStart();
					break;
				case DIRECTPAY_FAIL:
					// obtainMessage autoboxed the int code into an Integer, so it is unboxed here.
					int errorcode = (Integer)message.obj;
					listener.onFail(errorcode);
					break;
				case DIRECTPAY_NET_ERROR:
					listener.onNetError();
					break;
				case DIRECTPAY_SUCCESS:
					DirectPayResp resp = (DirectPayResp)message.obj;
					String jolopayorderid = resp.getJoloOrderId();
					String alipayOrder = resp.getOrderString();
					String tn = resp.getChannelTradeNumber();
					// A 200 response without a jolopay order id is reported through onNetError
					// rather than onSuccess.
					if(!TextUtils.isEmpty(jolopayorderid)){
						listener.onSuccess(channel,jolopayorderid,alipayOrder,tn);
					}else{
						listener.onNetError();
					}
					break;
				default:
					break;
				}
			}
		};
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				handler.sendEmptyMessage(DIRECTPAY_BEGIN);
				DirectPayResp resp = HttpConnect.directPay(order,channel,joloorderString,joloorderSign,cardNo,cardPwd,amount);
				// Only code 200 counts as success. For example, a response with code 500 reaches
				// onFail(500).
				if(resp != null && resp.getResponseCode() == 200){
					handler.sendMessage(handler.obtainMessage(DIRECTPAY_SUCCESS, resp));
				}else if(resp != null){
					int errorcode = resp.getResponseCode();
					handler.sendMessage(handler.obtainMessage(DIRECTPAY_FAIL, errorcode));
				}else{
					handler.sendEmptyMessage(DIRECTPAY_NET_ERROR);
				}
			}
		}).start();
	}
}
