/*
 * Asks the server for an order's payment state on a background thread and hands the outcome to an
 * onCheckOrder listener on the thread that called checkOrder. The worker posts numbered messages
 * to a Handler created in the calling thread, so each listener call runs there, and onStart is
 * posted before the request. The response code picks one further callback: 200 is success, the
 * not-exist and paying codes from ERROR get their own callbacks, a null response is a network
 * error, and anything else is failure.
 */
package com.pelterel.jolopay.httpconnect;

import android.os.Handler;
import android.os.Message;

import com.pelterel.jolopay.bean.CheckOrderResp;
import com.pelterel.jolopay.units.JoloOrderResult;
import com.pelterel.jolopay.units.OrderBean;

public class CheckOrder {

    /**
     * These message codes only have to differ from one another, since they travel only between
     * this class's worker thread and its own Handler.
     */
    private static final int CHECKORDER_BEGIN = 1000;
    private static final int CHECKORDER_ORDERNOTEXIST = 1001;
    private static final int CHECKORDER_PAYSUCCESS = 1002;
    private static final int CHECKORDER_PAYING = 1003;
    private static final int CHECKORDER_PAYFAIL = 1004;
    private static final int CHECKORDER_NETERROR = 1005;

    public interface onCheckOrder {

        public void onStart();

        public void onOrderNotExits();

        public void onSuccess(JoloOrderResult jOrderResult);

        public void onPaying();

        public void onFail(JoloOrderResult jOrderResult);

        public void onNetError();
    }

    /**
     * 检查订单支付状态, 结果通过回调返回.
     */
    public static void checkOrder(final OrderBean order, final String orderid,
            final onCheckOrder listener) {
        // If any argument is null the method returns without starting a thread or calling the
        // listener, so the caller gets no callback at all.
        if (order != null && orderid != null && listener != null) {

            // The no-argument Handler binds to the calling thread's Looper, so checkOrder must be
            // called from a thread that has one, such as the main thread.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case CHECKORDER_BEGIN:
                            listener.onStart();
                            break;

                        case CHECKORDER_ORDERNOTEXIST:
                            listener.onOrderNotExits();
                            break;

                        case CHECKORDER_PAYSUCCESS:
                            // msg.obj holds the JoloOrderResult built on the worker thread; only
                            // the success and fail messages carry it.
                            JoloOrderResult mOrderResult = (JoloOrderResult) msg.obj;
                            listener.onSuccess(mOrderResult);
                            break;

                        case CHECKORDER_PAYING:
                            listener.onPaying();
                            break;

                        case CHECKORDER_PAYFAIL:
                            JoloOrderResult mFailResult = (JoloOrderResult) msg.obj;
                            listener.onFail(mFailResult);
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
                    // Posted before the request so the listener can show progress while
                    // HttpConnect.checkPayOrder blocks this worker thread.
                    handler.sendEmptyMessage(CHECKORDER_BEGIN);
                    CheckOrderResp checkOrder = HttpConnect
                            .checkPayOrder(order, orderid);
                    JoloOrderResult jOrderResult = null;
                    if (checkOrder != null) {
                        // The result object is built for every non-null response but is only
                        // passed on for success and failure, which takes every other code.
                        jOrderResult = new JoloOrderResult(checkOrder.getOrderString(), 
                                checkOrder.getSign(),checkOrder.getBalance(),
                                checkOrder.getResponseMsg(),checkOrder.getTipType());
                        if (checkOrder.getResponseCode() == 200) {
                            Message msg = handler.obtainMessage(CHECKORDER_PAYSUCCESS, jOrderResult);
                            handler.sendMessage(msg);
                        } else if (checkOrder.getResponseCode() == ERROR.ORDER_NOTEXIST) {
                            handler.sendEmptyMessage(CHECKORDER_ORDERNOTEXIST);
                        } else if (checkOrder.getResponseCode() == ERROR.ORDER_PAYING) {
                            handler.sendEmptyMessage(CHECKORDER_PAYING);
                        } else {
                            // ERROR.ORDER_FAIL, and any other code
                            Message msg = handler.obtainMessage(CHECKORDER_PAYFAIL, jOrderResult);
                            handler.sendMessage(msg);
                        }
                    } else {
                        // A null response from HttpConnect is treated as a network failure, kept
                        // apart from a server-side failure code.
                        handler.sendEmptyMessage(CHECKORDER_NETERROR);
                    }
                }
            }).start();

        } else {
            return;
        }
    }
}
