/*
 * The request carries the account name, the old password in two forms, the new salted hash and the
 * salt used to make it, plus the game code. BaseReq adds the user agent, usercode and session.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/**
 * Changes a password. password is SHA256Util.sha_password_once(old password), password_text an
 * EncryptAes copy of it; newPassword is SHA256Util.sha_password_text_by_salt(new password, salt).
 */
public class ModifyPasswordReq extends BaseReq {
	@TLVAttribute(tag = 10011001)
	private String username;
	@TLVAttribute(tag = 10011002)
	private String password;
	/**
	 * Tag 99 lies outside the 1001xxxx range the other fields use; the tag, not the field name, is
	 * what identifies this value on the wire.
	 */
	@TLVAttribute(tag = 99)
	private String password_text;
	@TLVAttribute(tag = 10011019)
	private String newPassword;
	/**
	 * This must be the same salt string passed to sha_password_text_by_salt when building
	 * newPassword, since the two travel as a pair.
	 */
	@TLVAttribute(tag = 10011003)
	private String salt;
	@TLVAttribute(tag = 10011100)
	private String gameCode;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword_text() {
		return password_text;
	}

	public void setPassword_text(String password_text) {
		this.password_text = password_text;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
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
