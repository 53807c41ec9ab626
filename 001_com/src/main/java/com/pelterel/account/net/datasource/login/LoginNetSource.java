/*
 * Builds login requests and turns login responses into LoginData. getRequest reads the login type,
 * user name, password and game code from this instance's fields, so the constructor or setters
 * must set them before the request is built. The session id and user code are fetched from
 * JoloAccoutUtil each time a request is built. parseResp converts the response user and
 * URI-decodes the two game signature strings.
 */
package com.pelterel.account.net.datasource.login;

import android.net.Uri;

import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.net.beans.req.LoginReq;
import com.pelterel.account.net.beans.req.LoginResp;
import com.pelterel.account.util.EncryptAes;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.SHA256Util;
import com.pelterel.fd.codec.bean.BaseResp;

public class LoginNetSource extends
		AbstractNetSource<LoginData, LoginReq, LoginResp> {
	public final static byte AUTO = 1;
	public final static byte MENUAL = 2;
	public final static byte REMEMBERED = 3;

	/**
	 * Defaults to AUTO, so a source built with the no-arg constructor sends an auto login unless
	 * setLoginType is called.
	 */
	private byte loginType = AUTO;
	private String userName = null;
	private String pwd = null;
	private String gameCode;

	public LoginNetSource() {

	}

	public LoginNetSource(byte loginType, String userName, String pwd) {
		this.loginType = loginType;
		this.userName = userName;
		this.pwd = pwd;
	}
	
	public void setUserNameAndPwd(String userName, String pwd) {
		this.userName = userName;
		this.pwd = pwd;
	}
	
	public void setGameCode(String inGameCode) {
		this.gameCode = inGameCode;
	}

	public void setLoginType(byte type) {
		this.loginType = type;
	}

	@Override
	protected LoginReq getRequest() {
		LoginReq req = new LoginReq();
		req.setLoginType(loginType);
		req.setUsername(userName);
		req.setGameCode(gameCode);
		// Any type other than MENUAL, including values outside the three constants, sends pwd
		// unchanged. A manual login sends pwd hashed once with SHA-256 plus an AES-encrypted copy.
		if (loginType != MENUAL) {
			req.setPassword(pwd);
		} else {
			req.setPassword(SHA256Util.sha_password_once(pwd));
			req.setPassword_text(EncryptAes.encryptPassword(pwd));
		}
		req.setSessionid(JoloAccoutUtil.getSessionId());
		req.setUsercode(JoloAccoutUtil.getUserCode());
		return req;
	}

	@Override
	protected LoginData parseResp(LoginResp resp) {
		LoginData login = new LoginData();
		// The session id comes from the response, not from the one sent.
		login.user = UserBean.convertUser(resp.getUser(),
				resp.getSessionid());
		String signature = resp.getGameSignature();
		login.gameSignature = Uri.decode(signature);
		String signatureInfo = resp.getGameSignatureInfo();
		login.gameSignatureInfo = Uri.decode(signatureInfo);
		return login;
	}

	@Override
	public String getUrl() {
		return "https://pps.gameportal.example/login";
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return LoginResp.class;
	}
}
