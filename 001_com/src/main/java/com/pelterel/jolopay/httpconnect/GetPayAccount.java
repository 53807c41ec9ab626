/*
 * Fetches the pay account of an order on a background thread and reports its balance through an
 * onGetPayAccount listener on the calling thread. The worker posts a start message, then either a
 * success message carrying the PayAccount or a fail message. The Handler passes the balance to the
 * listener and then writes it to SaveDataBeanMgr as the new balance.
 */
package com.pelterel.jolopay.httpconnect;

import android.os.Handler;
import android.os.Message;

import com.pelterel.jolopay.bean.GetPayAccountResp;
import com.pelterel.jolopay.bean.PayAccount;
import com.pelterel.jolopay.units.OrderBean;
import com.pelterel.jolopay.utils.SLog;
import com.tordarex.home.utils.SaveDataBeanMgr;

public class GetPayAccount {

    private static final String TAG = "GetPayAccount";
    private static final int GETPAYACCOUNT_BEGIN = 1000;
    private static final int GETPAYACCOUNT_FAIL = 1001;
    private static final int GETPAYACCOUNT_SUCCESS = 1002;
    
    public interface onGetPayAccount {

        public void onStart();

        public void onFail();

        public void onSuccess(int balance);
    }

    public static void getPayAccount(final OrderBean order, final onGetPayAccount listener) {
        // A null order or listener means no thread is started and no callback is made.
        if (order != null && listener != null) {
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case GETPAYACCOUNT_BEGIN:
                            listener.onStart();
                            break;

                        case GETPAYACCOUNT_FAIL:
                            listener.onFail();
                            break;
                        case GETPAYACCOUNT_SUCCESS:
                            PayAccount account = (PayAccount) msg.obj;
                            listener.onSuccess(account.getBalance());
                            SaveDataBeanMgr.getInstance().setNewGbao(account.getBalance());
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
                    GetPayAccountResp temResp = HttpConnect.getAccount(order);
                    PayAccount account;
                    // A non-null response with code 200 counts as success; a null response and any
                    // other code both become onFail.
                    if (temResp != null && temResp.getResponseCode() == 200) {

                        account = temResp.getPayAccount();
                        SLog.i(TAG, "account = " + account);
                        // A 200 reply without an account sends no further message, so the listener
                        // receives onStart and nothing after it.
                        if (account != null) {
                            handler.sendMessage(handler.obtainMessage(GETPAYACCOUNT_SUCCESS, account));
                        }
                    } else {
                        handler.sendEmptyMessage(GETPAYACCOUNT_FAIL);
                    }

                }
            }).start();
        } else {
            return;
        }
    }
}
