/*
 * Request for a verification code, carrying the phone number, an int code type and a UTF-8 game
 * code under TLVAttribute tags. BindPhoneReq uses the same tags for those three fields.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class GetAuthCodeReq extends BaseReq {

	/**
	 * 绑定短信的手机号码<br/>
	 */
	@TLVAttribute(tag = 10011012)
	private String bindphone;

	/**
	 * 验证码类型
	 */
	@TLVAttribute(tag = 20012010)
	private int authCodeType;
	
	/**
	 * 游戏标识符
	 */
	@TLVAttribute(tag = 10011100,charset="utf-8")
	private String gameCode;
	
	public GetAuthCodeReq() {
		super();
	}

	public String getBindphone() {
		return bindphone;
	}

	public void setBindphone(String bindphone) {
		this.bindphone = bindphone;
	}

	/**
	 * Returns 0 when setAuthCodeType was never called, since the field is a primitive int.
	 */
	public int getAuthCodeType() {
		return authCodeType;
	}

	public void setAuthCodeType(int authCodeType) {
		this.authCodeType = authCodeType;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	
}
