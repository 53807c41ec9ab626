/*
 * Runs the payOrder request off the calling thread and reports its progress to an onPayOrder
 * listener. payOrder builds a Handler on the caller's thread, then a worker thread sends a begin
 * message, calls HttpConnect.getPayOrder, and finally sends either a success message carrying a
 * JoloOrderResult or a fail message. The handler maps each message code to onStart, onSuccess or
 * onFail.
 */
package com.pelterel.jolopay.httpconnect;

import android.os.Handler;
import android.os.Message;

import com.pelterel.jolopay.bean.PayOrderResp;
import com.pelterel.jolopay.units.JoloOrderResult;
import com.pelterel.jolopay.units.OrderBean;
import com.pelterel.jolopay.utils.SLog;

public class PayOrder {
    private static final String TAG = "PayOrder";

    /**
     * Callbacks run on the thread that called payOrder: onStart comes first, then onFail or
     * onSuccess.
     */
    public interface onPayOrder{
        public void onStart();
        public void onFail();
        public void onSuccess(JoloOrderResult result);
    }

    private static final int PAYORDER_BEGIN = 1000;
    private static final int PAYORDER_FAIL = 1001;
    private static final int PAYORDER_SUCCESS = 1002;

    public static void payOrder(final OrderBean order, final String channel, final String
            joloorderString,final String joloorderSign, final onPayOrder listener){
        // With no order or no listener, no thread is started and no callback fires.
        if (order == null || listener == null){
            return;
        }

        // new Handler() binds to the calling thread's Looper, so payOrder must be called from a
        // thread that has one; otherwise the constructor throws.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {

                switch (message.what){
                    case PAYORDER_BEGIN:
                        listener.onStart();
                        break;
                    case PAYORDER_FAIL:
                        listener.onFail();
                        break;
                    case PAYORDER_SUCCESS:
                        listener.onSuccess((JoloOrderResult) message.obj);
                        break;
                    default:
                        break;
                }
            }
        };

        new Thread( new Runnable() {
            @Override
            public void run() {
                // Sent before the blocking network call, so onStart is queued ahead of the outcome
                // message and runs first.
                handler.sendEmptyMessage(PAYORDER_BEGIN);
                PayOrderResp resp = HttpConnect.getPayOrder(order,channel,joloorderString,joloorderSign);

                if (resp != null && resp.getResponseCode() == 200){
                    int balance = resp.getBalance();
                    String orderid = resp.getJoloOrderId();

                    String orderStr = resp.getOrderString();
                    String sign = resp.getSign();
                    SLog.i(TAG,"balance = "+ balance +", orderid = "+orderid);
                    SLog.i(TAG,"orderStr = "+ orderStr);
                    SLog.i(TAG,"sign = "+ sign);


                    // The result object travels in Message.obj to onSuccess.
                    JoloOrderResult jOrderResult = new JoloOrderResult(orderStr,sign,balance,resp.getResponseMsg(),
                            (byte)2);
                    handler.sendMessage(handler.obtainMessage(PAYORDER_SUCCESS,jOrderResult));
                } else {
                    //失败
                    handler.sendEmptyMessage(PAYORDER_FAIL);
                }

            }
        }).start();
    }

}
