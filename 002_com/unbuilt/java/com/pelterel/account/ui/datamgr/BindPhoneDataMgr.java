/*
 * Sends bind-phone requests through a BindPhoneNetSrc that is created on first use. Results reach
 * the caller only through the DataManagerCallBack, because this class's own handleMessage does
 * nothing.
 */
package com.pelterel.account.ui.datamgr;

import android.content.Context;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.BindPhoneNetSrc;

public class BindPhoneDataMgr extends AbstractDataManager{
	
	private BindPhoneNetSrc bindphoneNetSrc;
	
	public BindPhoneDataMgr(Context ctx, DataManagerCallBack callback) {
		super(callback);
	}
	
	public void bindPhone(String user_code,String phone,String authCode) {
		// The net source and its listener are set up once; later calls reuse both.
		if (bindphoneNetSrc == null) {
			bindphoneNetSrc = new BindPhoneNetSrc();
			DataManagerListener<AbstractNetData> listener = new DataManagerListener<AbstractNetData>();
			bindphoneNetSrc.setListener(listener);
		}
		bindphoneNetSrc.bindPhone(user_code,phone,authCode);
	}

	@Override
	protected void handleMessage(int what, int arg1, int arg2, Object obj) {
	}

}
