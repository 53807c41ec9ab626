/*
 * Request to bind a phone number, carrying the number, an int code type, the received code and a
 * UTF-8 game code, each under a TLVAttribute tag. The number, the code type and the game code use
 * the same tags as in GetAuthCodeReq, and authCode adds tag 20012011.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/**
 * 绑定手机请求
 */
public class BindPhoneReq extends BaseReq {
	/**
	 * 绑定短信的手机号码
	 */
	@TLVAttribute(tag = 10011012)
	private String bindphone;
	
	/**
	 * 验证码类型
	 */
	@TLVAttribute(tag = 20012010)
	private int authCodeType;
	
	/**
	 * 手机验证码
	 */
	@TLVAttribute(tag = 20012011)
	private String authCode;
	
	/**
	 * 游戏标识符
	 */
	@TLVAttribute(tag = 10011100,charset="utf-8")
	private String gameCode;
	
	public BindPhoneReq() {
		super();
	}
	
	public String getBindphone() {
		return bindphone;
	}
	
	public void setBindphone(String bindphone) {
		this.bindphone = bindphone;
	}

	/**
	 * The field is a primitive int, so it reads as 0 rather than null when it was never set.
	 */
	public int getAuthCodeType() {
		return authCodeType;
	}

	public void setAuthCodeType(int authCodeType) {
		this.authCodeType = authCodeType;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}
	
	
	
}
