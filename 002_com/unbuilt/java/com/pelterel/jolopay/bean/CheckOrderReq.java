/*
 * Request bean with one field, the platform order id, which is annotated with TLV tag 20011009.
 */
package com.pelterel.jolopay.bean;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class CheckOrderReq extends BaseReq{

	@TLVAttribute(tag=20011009, description="平台订单号")
	private String joloOrderId;

	public String getJoloOrderId() {
		return joloOrderId;
	}

	public void setJoloOrderId(String joloOrderId) {
		this.joloOrderId = joloOrderId;
	}
}
