/*
 * The request carries the SMS code with its type, the new account as a nested User bean, and the
 * game code. BaseReq supplies the user agent and session fields.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.account.net.beans.User;
import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/**
 * Registers by phone: the SMS code (type 1) and a User with bindphone, salted password hash and
 * salt.
 */
public class RegistPhoneReq extends BaseReq {
	@TLVAttribute(tag = 20012011)
	private String authCode;
	/**
	 * A primitive int, so it stays 0 unless set; the class doc names type 1 for this request.
	 */
	@TLVAttribute(tag = 20012010)
	private int authCodeType;
	/**
	 * User is itself a bean carried under one tag as nested TLVs; BeanTLVDecoder handles a field
	 * like this by recursing into the field's class.
	 */
	@TLVAttribute(tag = 10020002)
	private User user;
	@TLVAttribute(tag = 10011100)
	private String gameCode;

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public int getAuthCodeType() {
		return authCodeType;
	}

	public void setAuthCodeType(int authCodeType) {
		this.authCodeType = authCodeType;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}
}
