/*
 * Request carrying a UserAgent and a UTF-8 product code, each under its own TLVAttribute tag.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.UserAgent;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/**
 * 获取TerminalId的通讯字节
 */
public class GetTerminalIdReq extends BaseReq {
	/** 终端标识 */
	@TLVAttribute(tag = 10020001)
	private UserAgent userAgent;
	/** 产品码 */
	@TLVAttribute(tag = 1027, charset="UTF-8")
	private String productCode;
	
	public UserAgent getUserAgent() {
		return userAgent;
	}
	/**
	 * Overrides the BaseReq setter so that the value lands in this class's own tagged field, which
	 * getUserAgent reads back.
	 */
	@Override
	public void setUserAgent(UserAgent userAgent) {
		this.userAgent = userAgent;
	}
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	
	
}
