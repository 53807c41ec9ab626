/*
 * The base for every request bean, to which subclasses add their own tagged fields. userAgent is
 * itself a bean, carried as one nested TLV. usercode uses tag 10011000, the same tag as
 * User.usercode.
 */
package com.pelterel.fd.codec.bean;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/**
 * Fields every request carries: the client's user agent and, once logged in, the user and session.
 */
public class BaseReq {
	@TLVAttribute(tag = 10020001)
	private UserAgent userAgent;
	@TLVAttribute(tag = 10011000)
	private String usercode;
	/**
	 * Tag 1005 lies outside the 1001xxxx range; only the tag, not the name, identifies the field
	 * on the wire.
	 */
	@TLVAttribute(tag = 1005)
	private String sessionid;

	public UserAgent getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(UserAgent userAgent) {
		this.userAgent = userAgent;
	}

	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
}
