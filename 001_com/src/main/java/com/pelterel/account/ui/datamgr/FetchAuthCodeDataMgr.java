/*
 * Requests an authentication code for a phone number. The network source and its listener are
 * wired once in the constructor, and results flow back through the base class's message path.
 */
package com.pelterel.account.ui.datamgr;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.FetchAuthCodeNetSrc;

public class FetchAuthCodeDataMgr extends AbstractDataManager{

	private FetchAuthCodeNetSrc fetchAuthCodeNetSrc;
	
	public FetchAuthCodeDataMgr(DataManagerCallBack callback) {
		super(callback);
		fetchAuthCodeNetSrc = new FetchAuthCodeNetSrc();
		
		DataManagerListener<AbstractNetData> fetchAcListener = new DataManagerListener<AbstractNetData>();
		
		fetchAuthCodeNetSrc.setListener(fetchAcListener);
	}
	
	@Override
	protected void handleMessage(int what, int arg1, int arg2, Object obj) {
		
	}

	/**
	 * Each call reuses the same network source; the result arrives later through the callback.
	 */
	public void FetchAuthCode(int plateformCode, String phone){
		fetchAuthCodeNetSrc.fetchAuthCode(plateformCode, phone);
	}
}
