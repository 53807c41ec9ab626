/*
 * Reply to a direct pay request, decoded through the tags on its four string fields. orderString
 * and sign reuse the request's tags, and joloOrderId uses the same tag as CheckOrderReq, so the
 * returned id can go straight into setJoloOrderId there.
 */
package com.pelterel.jolopay.bean;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class DirectPayResp extends BaseResp {

	@TLVAttribute(tag = 20011009, charset = "UTF-8", description = "平台订单号")
	private String joloOrderId;

	@TLVAttribute(tag = 20011010, charset = "UTF-8", description = "订单的字符串表达(专用于alipay)")
	private String orderString;

	@TLVAttribute(tag = 20011006, charset = "UTF-8", description = "对订单的签名(专用于alipay)")
	private String sign;

	@TLVAttribute(tag = 20011026, charset = "UTF-8", description = "银联专用订单号")
	private String channelTradeNumber;

	public String getJoloOrderId() {
		return joloOrderId;
	}

	public void setJoloOrderId(String joloOrderId) {
		this.joloOrderId = joloOrderId;
	}

	public String getOrderString() {
		return orderString;
	}

	public void setOrderString(String orderString) {
		this.orderString = orderString;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getChannelTradeNumber() {
		return channelTradeNumber;
	}

	public void setChannelTradeNumber(String channelTradeNumber) {
		this.channelTradeNumber = channelTradeNumber;
	}
}
