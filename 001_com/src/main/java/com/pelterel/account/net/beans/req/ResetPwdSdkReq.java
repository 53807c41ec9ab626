/*
 * The account is found by its bound phone rather than by usercode. The SMS code and its type
 * accompany the new password and salt. bindphone and password reuse User's tags 10011012 and
 * 10011002, and gameCode uses the tag shared by all game requests.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/**
 * Resets the password of the account bound to a phone, with an SMS code of type 3; password is
 * SHA256Util.sha_password_text_by_salt(new password, salt).
 */
public class ResetPwdSdkReq extends BaseReq {
	@TLVAttribute(tag = 10011012)
	private String bindphone;
	/**
	 * A primitive int, so it is 0 when never set; the class doc names type 3 for this request.
	 */
	@TLVAttribute(tag = 20012010)
	private int authCodeType;
	@TLVAttribute(tag = 20012011)
	private String authCode;
	@TLVAttribute(tag = 10011002)
	private String password;
	/**
	 * This must be the same salt passed to sha_password_text_by_salt when building password, since
	 * the two are sent together.
	 */
	@TLVAttribute(tag = 10011003)
	private String salt;
	@TLVAttribute(tag = 10011100)
	private String gameCode;

	public String getBindphone() {
		return bindphone;
	}

	public void setBindphone(String bindphone) {
		this.bindphone = bindphone;
	}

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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSalt() {
		return salt;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}
}
