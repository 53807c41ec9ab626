/*
 * Login request with an account name, a server password, a byte login type, a plain-text password
 * and a UTF-8 game code, each under a TLVAttribute tag.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class LoginReq extends BaseReq {
	
	/**
	 * 登录账号
	 */
	@TLVAttribute(tag = 10011001)
	private String username;
	/**
	 * 服务器密码
	 */
	@TLVAttribute(tag = 10011002)
	private String password;
	/**
	 * 登录方式
	 */
	@TLVAttribute(tag = 10011016)
	private byte loginType;
	
	/**
	 * 明文密码
	 */
	@TLVAttribute(tag = 99)
	private String password_text;

	/**
	 * 游戏标识符
	 */
	@TLVAttribute(tag = 10011100,charset="utf-8")
	private String gameCode;
	
	public LoginReq() {
		super();
	}
	
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * The password and password_text fields use separate tags, 10011002 and 99, so setting one
	 * leaves the other null.
	 */
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Returns 0 when setLoginType was never called, since byte fields start at zero.
	 */
	public byte getLoginType() {
		return loginType;
	}


	public void setLoginType(byte loginType) {
		this.loginType = loginType;
	}


	public String getPassword_text() {
		return password_text;
	}


	public void setPassword_text(String password_text) {
		this.password_text = password_text;
	}


	public String getGameCode() {
		return gameCode;
	}


	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	
}
