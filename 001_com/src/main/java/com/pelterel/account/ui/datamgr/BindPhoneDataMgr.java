/*
 * Binds a phone number to a user through one lazily created BindPhoneNetSrc. Results reach the
 * callback through the base class's message path.
 */
package com.pelterel.account.ui.datamgr;

import android.content.Context;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.BindPhoneNetSrc;
import com.tordarex.home.utils.CommonUtils;

public class BindPhoneDataMgr extends AbstractDataManager{
	
	private BindPhoneNetSrc bindphoneNetSrc ;
	
	public static final int NO_NET_CONNECTED = 403;
	
	public BindPhoneDataMgr(Context ctx, DataManagerCallBack callback) {
		super(callback);
	}
	
	public void bindPhone(Context context, String userName, String phone, String authCode){
		// Without a network, status 403 is posted straight to this handler, so the callback
		// receives NO_NET_CONNECTED and no request is made.
		if(CommonUtils.checkNetWorkUse(context))
		{
			// The network source and its listener are created on the first online call and reused
			// after that.
			if(bindphoneNetSrc == null)
			{
				bindphoneNetSrc = new BindPhoneNetSrc();
				
				DataManagerListener<AbstractNetData> bindphoneListener = new DataManagerListener<AbstractNetData>();
				
				bindphoneNetSrc.setListener(bindphoneListener);
			}
			bindphoneNetSrc.bindPhone(userName, phone, authCode);
		}
		else{
			sendEmptyMessage(NO_NET_CONNECTED);
		}
	}
	
	@Override
	protected void handleMessage(int what, int arg1, int arg2, Object obj) {
	}

}
