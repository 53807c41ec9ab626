/*
 * Registers users by name, automatically, or by phone through two lazily created network sources.
 * Both sources share one listener, so the callback receives the same status stream whichever path
 * was used. Name and auto registration reuse one RegisterNetSource and differ only in register
 * type and credentials.
 */
package com.pelterel.account.ui.datamgr;

import com.pelterel.account.net.RegisterByPhoneNetSrc;
import com.pelterel.account.net.datasource.register.RegisterData;
import com.pelterel.account.net.datasource.register.RegisterNetSource;
import com.pelterel.account.util.JoloAccoutUtil;

public class RegisterDataManager extends AbstractDataManager {
	
	private RegisterNetSource registerNetSource = null;
	private RegisterByPhoneNetSrc registerByPhoneNetSrc = null;
	
	
    /**
     * The one listener shared by both network sources.
     */
    private DataManagerListener<RegisterData> registerListener = new DataManagerListener<RegisterData>();
	
 		public RegisterDataManager(DataManagerCallBack callback) {
		super(callback);
	}
 	
 	/**
 	 * The game code is read only when the source is first created; later changes to it are not
 	 * picked up.
 	 */
 	private void initRegisterNetSrc() {
 	    if(registerNetSource == null) {
 	        registerNetSource = new RegisterNetSource();
 	        registerNetSource.setGameCode(JoloAccoutUtil.getGameCode());
            registerNetSource.setListener(registerListener);
        }
	}
 	/** 通过用户名注册 */
    public void doRegisterForName(String userName, String pwd) {
        initRegisterNetSrc();
        // Type 0, with the given name and password.
        registerNetSource.setRegistType((short) 0);
        doRegister( userName, pwd );
    }
    
    /** 自动注册 */
    public void doRegisterAuto() {
        initRegisterNetSrc();
        // Type 1 with a null name and password, so RegisterNetSource sends no password and no
        // salt.
        registerNetSource.setRegistType((short) 1);
        doRegister( null, null );
    }

    private void doRegister(String userName, String pwd) {
        registerNetSource.setUserNameAndPwd(userName, pwd);
        registerNetSource.doRequest();
    }
 	

    public void doRegisterByPhone(String phone, String authCode, String pwd) {
        initRegisterByPhone();
        // The callee takes the auth code first and the phone second, the reverse of this method's
        // parameters.
        registerByPhoneNetSrc.doReigsterPhone(authCode, phone, pwd);
    }
    
    private void initRegisterByPhone() {
        if(registerByPhoneNetSrc == null) {
            registerByPhoneNetSrc = new RegisterByPhoneNetSrc();
            registerByPhoneNetSrc.setListener(registerListener);
        }
    }
	@Override
	protected void handleMessage(int what, int arg1, int arg2, Object obj) {
		
	}
}
