/*
 * Request bean for submitting a real-name certification. Its four fields carry the TLV tags under
 * which the codec inherited through BaseReq places them. The user name, real name and card number
 * are strings, and the certificate type is a boxed Short, so it can stay null when unset.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class SubmitRealnameCertificationReq extends BaseReq {
	@TLVAttribute(tag = 10011001)
	private String username;
	@TLVAttribute(tag = 10011032)
	private String realname;
	@TLVAttribute(tag = 10011033)
	private String cardno;
	/**
	 * Boxed, so an unset type is null and not 0.
	 */
	@TLVAttribute(tag = 10011034)
	private Short certificateType;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public Short getCertificateType() {
		return certificateType;
	}

	public void setCertificateType(Short certificateType) {
		this.certificateType = certificateType;
	}

	@Override
	public String toString() {
		return "SubmitRealnameCertificationReq [username=" + username
				+ ", realname=" + realname + ", cardno=" + cardno
				+ ", certificateType=" + certificateType + "]";
	}

}
