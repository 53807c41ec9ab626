/*
 * Both fields are boxed, so after decoding they are null when the body had no such tag. Check
 * responseCode for null before comparing it with 200.
 */
package com.pelterel.fd.codec.bean;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/**
 * Fields every response carries: the result code (200 = success) and its message.
 */
public class BaseResp {
	@TLVAttribute(tag = 10000001)
	private Integer responseCode;
	@TLVAttribute(tag = 10000002)
	private String responseMsg;

	public Integer getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(Integer responseCode) {
		this.responseCode = responseCode;
	}

	public String getResponseMsg() {
		return responseMsg;
	}

	public void setResponseMsg(String responseMsg) {
		this.responseMsg = responseMsg;
	}
}
