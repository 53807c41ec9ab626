/*
 * Changes a user's password through one ModifyPwdNetSource created in the constructor. Results go
 * back through the base class's message path.
 */
package com.pelterel.account.ui.datamgr;

import com.pelterel.account.net.datasource.modifypwd.ModifyPwdData;
import com.pelterel.account.net.datasource.modifypwd.ModifyPwdNetSource;
import com.pelterel.account.util.JoloAccoutUtil;

public class ModifyPwdDataManager extends AbstractDataManager {

	private ModifyPwdNetSource modifyPwdNetSource = null;
	
	
    private DataManagerListener<ModifyPwdData> modifyPwdListener = new DataManagerListener<ModifyPwdData>();
 	
 	
 	
 	public ModifyPwdDataManager(DataManagerCallBack callback) {
		super(callback);
		modifyPwdNetSource = new ModifyPwdNetSource();
		modifyPwdNetSource.setListener(modifyPwdListener);
	}
 	
 	/**
 	 * The game code is read again on every call, so a change to it is picked up by the next
 	 * request.
 	 */
 	public void doModifyPwd(String userName, String oldPwd, String newPwd) {
 		modifyPwdNetSource.setOldAndNewPwd(userName, oldPwd, newPwd);
 		modifyPwdNetSource.setGameCode(JoloAccoutUtil.getGameCode());
 		modifyPwdNetSource.doRequest();
 	}

	@Override
	protected void handleMessage(int what, int arg1, int arg2, Object obj) {
		
	}
}
