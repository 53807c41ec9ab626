/*
 * Loads the goods and coupon details of an order on a background thread and delivers them through
 * an onGetGoodsInfo listener on the calling thread. getGoodsInfo returns an empty JolopayOrderBean
 * at once. On a 200 reply the worker fills that same object with coupon and order details and
 * passes it to onSuccess, so the returned reference and the callback argument are one object.
 * Every other reply, and a null response, ends in onFail.
 */
package com.pelterel.jolopay.httpconnect;

import android.os.Handler;
import android.os.Message;

import com.pelterel.jolopay.bean.GetOrderDetailsResp;
import com.pelterel.jolopay.bean.OrderDetails;
import com.pelterel.jolopay.units.JoloOrderResult;
import com.pelterel.jolopay.units.JolopayOrderBean;
import com.pelterel.jolopay.units.OrderBean;

public class GetGoodsDetail {

    private static final int GET_ORDER_DETAIL_SUCCESS = 1000;
    private static final int GET_ORDER_DETAIL_FAIL = 1001;
    private static final int GET_ORDER_DETAIL_ERROR = 1002;

    public interface onGetGoodsInfo {

        public void onSuccess(JolopayOrderBean jolopayorderBean);

        public void onFail();

        public void onNetError();
    }

    /**
     * 获得游戏商品信息, 结果通过回调返回.
     */
    public static JolopayOrderBean getGoodsInfo(final OrderBean order, final onGetGoodsInfo listener) {
        final OrderDetails orderInfo = new OrderDetails();
        if (order != null) {
            orderInfo.setAmount(order.amount);
            orderInfo.setRealAmount(order.amount);
        }
 
        final JolopayOrderBean orderBean = new JolopayOrderBean();
        // With a null order or listener nothing is requested and null is returned instead of the
        // bean.
        if (order != null && listener != null) {
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                    
                        case GET_ORDER_DETAIL_SUCCESS:
                            JolopayOrderBean mOrderResult = (JolopayOrderBean) msg.obj;
                            listener.onSuccess(mOrderResult);
                            break;

                        case GET_ORDER_DETAIL_FAIL:
                            listener.onFail();
                            break;

                        // A null response lands here and is reported through onFail as well, so
                        // listeners see no difference from a server refusal.
                        case GET_ORDER_DETAIL_ERROR:
                            listener.onFail();
                            break;
                        default:
                            break;
                    }
                }
            };

            new Thread(new Runnable() {
                @Override
                public void run() {
                    GetOrderDetailsResp checkOrder = HttpConnect.getGoodsInfo(order);
                    
                    JoloOrderResult jOrderResult = null;
                    if (checkOrder != null) {
                        if (checkOrder.getResponseCode() == 200) {
                            // These fields are set only on a 200 reply; until then a caller
                            // holding the returned bean sees its initial values. shortValue
                            // narrows the server's coupon availability to a short.
                            orderBean.couponsAvailable = checkOrder.getCouponsAvailable().shortValue();
                            orderBean.couponNumber = checkOrder.getCouponNumber();
                            orderBean.orderDetails = checkOrder.getOrderDetails();
                            orderBean.myCouponNumberList = checkOrder.getUserCouponList();
                            // The filled bean travels in msg.obj to the Handler, which casts it
                            // back before calling onSuccess.
                            Message msg = handler.obtainMessage(GET_ORDER_DETAIL_SUCCESS, orderBean);
                            handler.sendMessage(msg);
                        } else if (checkOrder.getResponseCode() == ERROR.ORDER_NOTEXIST) {
                            handler.sendEmptyMessage(GET_ORDER_DETAIL_FAIL);
                        } else if (checkOrder.getResponseCode() == ERROR.SESSION) {
                            handler.sendEmptyMessage(GET_ORDER_DETAIL_FAIL);
                        } else {
                            // ERROR.ORDER_FAIL, and any other code
                            Message msg = handler.obtainMessage(GET_ORDER_DETAIL_FAIL);
                            handler.sendMessage(msg);
                        }
                    } else {
                        handler.sendEmptyMessage(GET_ORDER_DETAIL_ERROR);
                    }
                }
            }).start();

        } else {
            return null;
        }
        
        return orderBean;
    }
}
