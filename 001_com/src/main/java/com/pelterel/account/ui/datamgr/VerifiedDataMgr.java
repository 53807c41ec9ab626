/*
 * Submits real-name verification through one VerifiedNetSrc, but only while a network is
 * available. Results, or a no-network status, reach the callback through the base class's message
 * path.
 */
package com.pelterel.account.ui.datamgr;

import android.content.Context;

import com.pelterel.account.net.VerifiedNetSrc;
import com.pelterel.account.net.datasource.verified.UserAuthenData;
import com.tordarex.home.utils.CommonUtils;

public class VerifiedDataMgr extends AbstractDataManager {
	
	private VerifiedNetSrc verifiedNetSrc = null;

	public static final int NO_NET_CONNECTED = 403;
	
	
	/**
	 * Field initializers run before this body, so verifiedListener is already set even though it
	 * is declared further down.
	 */
	public VerifiedDataMgr(DataManagerCallBack callback) {
		super(callback);
		verifiedNetSrc = new VerifiedNetSrc();
		verifiedNetSrc.setListener(verifiedListener);
	}
	
	

	DataManagerListener<UserAuthenData> verifiedListener = new DataManagerListener<UserAuthenData>();
	

	@Override
	protected void handleMessage(int what, int arg1, int arg2, Object obj) {

	}


	public void verified(Context context, String username, String realname, String cardno,int certificateType){
		if(CommonUtils.checkNetWorkUse(context))
		{
			// Recreates the source if it is ever null, reattaching the same listener.
			if(verifiedNetSrc == null)
			{
				verifiedNetSrc = new VerifiedNetSrc();
				verifiedNetSrc.setListener(verifiedListener);
			}
			verifiedNetSrc.verified(username, realname, cardno,certificateType);
		}
		else{
			// With no network, status 403 is posted to this handler at once, so the callback
			// receives NO_NET_CONNECTED.
			sendEmptyMessage(NO_NET_CONNECTED);
		}
	}
}
