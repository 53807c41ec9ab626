/*
 * Response bean for a real-name certification submission. It adds a nested UserAuthen object and a
 * status code, each with its own TLV tag, to the fields from BaseResp.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.account.net.beans.UserAuthen;
import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class SubmitRealnameCertificationResp extends BaseResp {
	@TLVAttribute(tag = 20111150)
	private UserAuthen userAuthen;
	/**
	 * Boxed, so it stays null when the tag is absent.
	 */
	@TLVAttribute(tag = 20111152)
	private Short authenStatus;

	public UserAuthen getUserAuthen() {
		return userAuthen;
	}

	public void setUserAuthen(UserAuthen userAuthen) {
		this.userAuthen = userAuthen;
	}

	public Short getAuthenStatus() {
		return authenStatus;
	}

	public void setAuthenStatus(Short authenStatus) {
		this.authenStatus = authenStatus;
	}

}
