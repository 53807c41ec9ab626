/*
 * Login request carrying an app token, an account id, an account name, an account email and a game
 * code, each under its own TLVAttribute tag. Only gameCode names a charset; the four account
 * fields declare none.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class HtcLoginReq extends BaseReq{
	
	
	/**
	 * Declaring the constructor before the fields changes nothing, because the fields have no
	 * initializers and their place in the class does not affect construction.
	 */
	public HtcLoginReq() {
		super();
	}
	
	/**
	 * APP的访问令牌
	 */
	@TLVAttribute(tag = 20012500)
	private String appToken;
	
	/**
	 * 用户的account ID
	 */
	@TLVAttribute(tag = 20012503)
	private String accountId;
	
	/**
	 * 用户的account name
	 */
	@TLVAttribute(tag = 20012504)
	private String accountName;
	
	/**
	 * 用户的account email
	 */
	@TLVAttribute(tag = 20012505)
	private String appEmail;
	
	
	/**
	 * 游戏标识符
	 */
	@TLVAttribute(tag = 10011100,charset="utf-8")
	private String gameCode;
	
	public String getAppToken() {
		return appToken;
	}
	public void setAppToken(String appToken) {
		this.appToken = appToken;
	}
	public String getAccountId() {
		return accountId;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public String getAppEmail() {
		return appEmail;
	}
	public void setAppEmail(String appEmail) {
		this.appEmail = appEmail;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	
}
