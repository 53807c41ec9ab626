/*
 * Submits a direct payment on a background thread and reports the result through an onDirectPay
 * listener, using a Handler on the calling thread. A 200 response starts two follow-up refreshes
 * before the listener hears of success: the pay account balance is fetched through GetPayAccount
 * and stored in SaveDataBeanMgr, and, when a ticket number was selected, the usable ticket count
 * is requested again through a shared TicketUsableMgr whose callback stores the total. Any other
 * response code goes to onFail with the server's code and message, and a null response goes to
 * onNetError.
 */
package com.pelterel.jolopay.httpconnect;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.jolopay.bean.DirectPayResp;
import com.pelterel.jolopay.units.OrderBean;
import com.tordarex.home.bean.CouponNumberData;
import com.tordarex.home.datamgr.TicketUsableMgr;
import com.tordarex.home.utils.SaveDataBeanMgr;

public class DirectPay {

    private static final int DIRECTPAY_BEGIN = 1000;
    private static final int DIRECTPAY_FAIL = 1001;
    private static final int DIRECTPAY_NET_ERROR = 1002;
    private static final int DIRECTPAY_SUCCESS = 1003;

    public interface onDirectPay {

        public void onStart();

        public void onFail(int errorcode, String responseMsg);

        public void onSuccess(String channel, String jolopayorderid, String alipayOrder,String tn, String sign);

        public void onNetError();
    }

    /**
     * Created on the first successful payment that selected a ticket and reused after that; it
     * reports through ticketCallback.
     */
    public static TicketUsableMgr ticketUsableMgr;
    public static  DataManagerCallBack ticketCallback = new DataManagerCallBack() {
 
        @Override
        public void onBack(int rsultcode, int tag, int total, Object obj) {
            // Only a result code of 100 with a network data object updates the stored usable
            // ticket total; other replies leave the previous total in place.
            if(rsultcode == 100 && (obj instanceof AbstractNetData)) {
               CouponNumberData  result = (CouponNumberData) obj;
               SaveDataBeanMgr.getInstance().mAbleTicketTotal = result.totalNumber;
            }
        }
    };
    
    public interface OnTicketPay{
        void onTicketPaySuccess();
    }
    
    private static OnTicketPay onTicketPay;
    public void setOnTicketPayListener(OnTicketPay onTicketPay){
        this.onTicketPay = onTicketPay;
    }
    
    /**
     * Holds the order of the latest directPay call so the success branch of the Handler can reuse
     * it for the balance refresh.
     */
    static OrderBean  orderBean;

    /**
     * 直接支付, 结果通过回调返回.
     */
    public static void directPay(final OrderBean order,
            final String channel, final String joloorderString,
            final String joloorderSign,
            final String cardNo,
            final String cardPwd,
            final int amount,
            final onDirectPay listener,final String selectTicketNum,final String couponNumber) {
        if (order != null && listener != null) {
            // When either the order string or its sign is null or empty, nothing is sent and the
            // listener is never called.
            if(!TextUtils.isEmpty(joloorderString) && !TextUtils.isEmpty(joloorderSign)){
                orderBean = order;
                // Created on the calling thread, so that thread needs a Looper; every listener
                // call below runs there.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case DIRECTPAY_BEGIN:
                                listener.onStart();
                                break;

                            case DIRECTPAY_FAIL:
                                // The full response travels in msg.obj so the error code and
                                // message are read here on the calling thread.
                                DirectPayResp response = (DirectPayResp) msg.obj;
                                int errorcode = response.getResponseCode();
                                String errorMsg = response.getResponseMsg();
                                listener.onFail(errorcode, errorMsg);
                                break;

                            case DIRECTPAY_NET_ERROR:
                                listener.onNetError();
                                break;
                            case DIRECTPAY_SUCCESS:
                         
                                  //更新余额
                                  GetPayAccount.getPayAccount(orderBean, new GetPayAccount.onGetPayAccount() {
                                
                                      @Override
                                      public void onSuccess(int balance) {
                                          SaveDataBeanMgr.getInstance().setNewGbao(balance);
                                      }
                                
                                      @Override
                                      public void onStart() {
                                
                                      }
                                
                                      @Override
                                      public void onFail() {
                                
                                      }
                                  });
                                // A non-null selectTicketNum means a ticket took part in the
                                // payment, so the usable ticket count is fetched again; with null
                                // the count is left as it was.
                                if(selectTicketNum !=null){
                                    if(ticketUsableMgr == null)
                                        ticketUsableMgr  = new TicketUsableMgr(ticketCallback);
                                    ticketUsableMgr.request();
                              }
                                  
                                DirectPayResp result = (DirectPayResp) msg.obj;
                                String jolopayorderid = result.getJoloOrderId();
                                String alipayOrder = result.getOrderString();
                                String tn = result.getChannelTradeNumber();
                                String sign = result.getSign();
                                // Success is passed on only when the server returned a jolo order
                                // id; a 200 reply without one is reported as a network error
                                // instead.
                                if (!TextUtils.isEmpty(jolopayorderid)) {
                                    listener.onSuccess(channel,jolopayorderid,alipayOrder,tn,sign);
                                } else {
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
                        // Sent first so onStart runs before the blocking HttpConnect.directPay
                        // call returns.
                        handler.sendEmptyMessage(DIRECTPAY_BEGIN);
                        DirectPayResp result = HttpConnect.directPay(order, channel,
                                joloorderString, joloorderSign,
                                cardNo,
                                cardPwd,
                                amount, selectTicketNum,  couponNumber);

                        if (result != null) {
                            // Only an exact 200 counts as paid; every other code, such as the
                            // ERROR values, goes to onFail with the response attached.
                            if (result.getResponseCode() == 200) {
                                handler.sendMessage(handler.obtainMessage(DIRECTPAY_SUCCESS, result));
                            } else  {
                                int errorCode = result.getResponseCode();
                                Message mFailMsg = handler.obtainMessage(DIRECTPAY_FAIL, result);
                                handler.sendMessage(mFailMsg);
                            }
                        } else {
                            handler.sendEmptyMessage(DIRECTPAY_NET_ERROR);
                        }
                    }
                }).start();
            }
        } else {
            return;
        }
    }
}
