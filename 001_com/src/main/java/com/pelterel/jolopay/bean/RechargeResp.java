/*
 * Response bean for a recharge: the platform order id, order string, signature and channel trade
 * number, each a TLV-tagged string on top of BaseResp.
 */
package com.pelterel.jolopay.bean;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class RechargeResp extends BaseResp {

    /**
     * These first three tags match PayOrderResp's fields of the same names.
     */
    @TLVAttribute(tag = 20011009, description = "平台订单号")
    private String joloOrderId;
    
    @TLVAttribute(tag = 20011010, description = "订单的字符串表达(专用于alipay)")
    private String orderString;
    
    @TLVAttribute(tag = 20011006, description = "对订单的签名(专用于alipay)")
    private String sign;

    /**
     * Tag 20011026 appears in no other bean here.
     */
    @TLVAttribute(tag = 20011026, description = "通道交易序号")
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
