/*
 * Request to check one order; it adds only the platform order id, under tag 20011009, to BaseReq,
 * and toString prints that id.
 */
package com.pelterel.jolopay.bean;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class CheckOrderReq extends BaseReq {

	@TLVAttribute(tag = 20011009, description = "平台订单号")
	private String joloOrderId;

	public String getJoloOrderId() {
		return joloOrderId;
	}

	public void setJoloOrderId(String joloOrderId) {
		this.joloOrderId = joloOrderId;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CheckOrderReq [joloOrderId=").append(joloOrderId)
				.append("]");
		return builder.toString();
	}
}
