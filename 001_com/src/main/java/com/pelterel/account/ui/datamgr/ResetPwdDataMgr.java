/*
 * Resets a password with a phone number and auth code through a ResetPwdNetSrc that is created on
 * the first call and reused after that.
 */
package com.pelterel.account.ui.datamgr;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.ResetPwdNetSrc;

public class ResetPwdDataMgr extends AbstractDataManager{

	private ResetPwdNetSrc resetPwdNetSrc;
	
	public ResetPwdDataMgr(DataManagerCallBack callback) {
		super(callback);
	}
	

	@Override
	protected void handleMessage(int what, int arg1, int arg2, Object obj) {
		
	}


	/**
	 * The listener is attached only when the source is created, so each later call shares it.
	 */
	public void resetPwd(String phoneNum, String authCode, String pwd){
		if(resetPwdNetSrc == null)
		{
			resetPwdNetSrc = new ResetPwdNetSrc();
			
			DataManagerListener<AbstractNetData> resetPwdListener = new DataManagerListener<AbstractNetData>();
			resetPwdNetSrc.setListener(resetPwdListener);
		}
		
		resetPwdNetSrc.resetPwd(phoneNum, authCode, pwd);
	}
}
