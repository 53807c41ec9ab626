/*
 * Returns the saved channel list at once and may refresh it in the background. A refresh starts
 * when the last update is more than a day old or the saved list is empty. On success the handler
 * saves the new list and timestamp before it calls onSuccess, so the caller gets fresh channels
 * only through the listener.
 */
package com.pelterel.jolopay.httpconnect;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelterel.jolopay.units.OrderBean;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.pelterel.jolopay.utils.SLog;

import java.util.ArrayList;

public class GetChannels {

	public static final String TAG = "GetChannels";
	
	/**
	 * The value is 1000*60*60*24 = 86,400,000 ms, one day; it fits in int arithmetic before
	 * widening to long.
	 */
	private static final long CHANNELS_UPDATE_TIME = 1000 * 60 *60 * 24;
	
	public interface OnGetChannels{
		
		public void onStart();
		
		public void onSuccess(ArrayList<String> channels);
		
		public void onFail();
		
	}
	
	private static final int GETCHANNELS_BEGIN = 1000;
	private static final int GETCHANNELS_SUCCESS = GETCHANNELS_BEGIN + 1;
	private static final int GETCHANNELS_FAIL = GETCHANNELS_BEGIN + 2;
	
	public static ArrayList<String> getPayChannels(final OrderBean order, final Context ctx, final OnGetChannels listener){
		
		long lastTime = CommonPreferences.getChannelUpdateTime(ctx);
		long curTime = System.currentTimeMillis();
		
		ArrayList<String> lastchannels = CommonPreferences.getChannels(ctx);
		
		SLog.i(TAG,"channels = " + lastchannels);
		
		// Without an order or listener, the cached list is still returned, but no refresh is
		// started.
		if(order == null || listener == null){
			return lastchannels;
		}
		
		final Handler handler = new Handler(){
			public void handleMessage(Message message){
				switch (message.what) {
				case GETCHANNELS_BEGIN:
					listener.onStart();
					break;
				case GETCHANNELS_FAIL:
					listener.onFail();
					break;
				case GETCHANNELS_SUCCESS:
					ArrayList<String> channels = (ArrayList<String>)message.obj;
					// The list is saved on the handler thread before the listener runs, so later
					// calls read the refreshed cache.
					CommonPreferences.saveChannels(ctx, channels);
					CommonPreferences.saveChannelUpdateTime(ctx, System.currentTimeMillis());
					listener.onSuccess(channels);
					break;
				default:
					break;
				}
			}
		};
		
		// For example, a save at time T and a call at T plus 25 hours gives 90,000,000 >
		// 86,400,000, so a refresh starts.
		if(curTime - lastTime > CHANNELS_UPDATE_TIME || lastchannels.size() == 0){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					handler.sendEmptyMessage(GETCHANNELS_BEGIN);
					ArrayList<String> channels = HttpConnect.getPayChannels(order);
					if (channels != null){
						handler.sendMessage(handler.obtainMessage(GETCHANNELS_SUCCESS, channels));
					}else{
						handler.sendEmptyMessage(GETCHANNELS_FAIL);
					}
				}
			}).start();
		}
		// This is the list as it was before any refresh, even when a refresh has just started.
		return lastchannels;
	}
}
