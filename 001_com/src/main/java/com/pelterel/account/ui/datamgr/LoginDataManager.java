/*
 * Logs a user in by name and password through one LoginNetSource created in the constructor. The
 * two public methods differ only in the login type they set before the request.
 */
package com.pelterel.account.ui.datamgr;

import com.pelterel.account.net.datasource.login.LoginData;
import com.pelterel.account.net.datasource.login.LoginNetSource;
import com.pelterel.account.util.JoloAccoutUtil;

public class LoginDataManager extends AbstractDataManager {
	
	/**
	 * Login types passed to the network source.
	 */
	public static final byte AUTO = 1;
	public static final byte MENUAL = 2;
	public static final byte REMEMBERED = 3;
	
	private LoginNetSource loginNetSource = null;
	
	/**
	 * An empty anonymous subclass, so it behaves exactly like the base listener.
	 */
	private DataManagerListener<LoginData> loginListener = new DataManagerListener<LoginData>() {
	};
	
	public LoginDataManager( DataManagerCallBack callback) {
		super(callback);
		loginNetSource = new LoginNetSource();
		loginNetSource.setListener(loginListener);
	}
	
    /**
     * The fields must be set before doRequest, because the single shared network source builds its
     * request from them.
     */
    public void doLogin(String username, String pwd) {
        loginNetSource.setUserNameAndPwd(username, pwd);
        loginNetSource.setLoginType(MENUAL);
        loginNetSource.setGameCode(JoloAccoutUtil.getGameCode());
        loginNetSource.doRequest();
    }

	/** 记住密码的 */
	public void doRememberPwdLogin(String username,String pwd){
		loginNetSource.setUserNameAndPwd(username, pwd);
		loginNetSource.setLoginType(REMEMBERED);
		loginNetSource.setGameCode(JoloAccoutUtil.getGameCode());
		loginNetSource.doRequest();
	}
	
	@Override
	protected void handleMessage(int what, int arg1, int arg2, Object obj) {
		
	}
}
