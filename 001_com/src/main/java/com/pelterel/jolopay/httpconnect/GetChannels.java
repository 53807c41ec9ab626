/*
 * Returns the pay channels saved on the device right away and, in the same call, fetches a fresh
 * list on a background thread. A fresh list is first saved to CommonPreferences and then given to
 * OnGetChannels.onSuccess on the calling thread, so the next call returns it as the cached list. A
 * null list from the server calls onFail and leaves the saved list unchanged.
 */
package com.pelterel.jolopay.httpconnect;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelterel.jolopay.JoloRechargeActivity;
import com.pelterel.jolopay.bean.PayChannel;
import com.pelterel.jolopay.units.OrderBean;
import com.pelterel.jolopay.utils.CommonPreferences;

import java.util.ArrayList;

public class GetChannels {

    public static final String TAG =  "GetChannels";
    private static final int GETCHANNELS_BEGIN = 1000;
    private static final int GETCHANNELS_SUCCESS = 1001;
    private static final int GETCHANNELS_FAIL = 1002;
 
    public interface OnGetChannels {
        void onStart();
        void onSuccess(ArrayList<PayChannel> channels);
        void onFail();
    }

    public static ArrayList<PayChannel> getPayChannels(final OrderBean order, final Context ctx,
            final OnGetChannels listener) {
        // Read before the argument check, so the cached list is returned even when order or
        // listener is null and no request is made.
        final ArrayList<PayChannel> lastchannels = CommonPreferences.getPayChannels(ctx);
        if (order != null && listener != null) {
            final Handler handler = new Handler() {

                @Override
                public void handleMessage(final Message msg) {
                    switch (msg.what) {
                    case GETCHANNELS_BEGIN:
                        listener.onStart();
                        break;

                    case GETCHANNELS_SUCCESS:
                        ArrayList<PayChannel> channels = (ArrayList<PayChannel>) msg.obj;
                        CommonPreferences.savePayChannels(ctx, channels);
                        listener.onSuccess(channels);
                        break;

                    case GETCHANNELS_FAIL:
                        listener.onFail();
                        break;
                    }
                }
            };
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // onStart is signalled only when nothing was cached, so a caller that already
                    // shows the saved channels gets no start callback.
                    if (lastchannels == null || lastchannels.size() == 0) {
                        handler.sendEmptyMessage(GETCHANNELS_BEGIN);
                    }
                    Integer type = null;
                    // The recharge screen asks with a null type; any other context asks with type
                    // 1.
                    if(ctx instanceof JoloRechargeActivity){
                        type = null;
                    }else{
                        type = 1;
                    }
                    ArrayList<PayChannel> channels = HttpConnect.getPayChannels(order, type);
                    if (channels != null) {
                        Message msg = handler.obtainMessage(GETCHANNELS_SUCCESS, channels);
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(GETCHANNELS_FAIL);
                    }
                }
            }).start();
            return lastchannels;
        } else {
            return lastchannels;

        }

    }
}
