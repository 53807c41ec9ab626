/*
 * Carries the result of buying a game ticket: a platform order number, an order string and a
 * signature that the descriptions mark as Alipay-only, and a channel trade number. Each is bound
 * to its own numeric tag through TLVAttribute and sits alongside whatever BaseResp holds.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class BuyGameTicketResp extends BaseResp{
    @TLVAttribute(tag = 0x01315801,description = "平台订单号")
	private String joloOrderId;
    /**
     * According to its description, this field and sign below serve only the Alipay channel.
     */
    @TLVAttribute(tag = 0x01315802,description = "订单的字符串表达(专用于alipay)")
    private String orderString;
    @TLVAttribute(tag = 0x013157FE,description = "对订单的签名(专用于alipay)")
    private String sign;
    @TLVAttribute(tag = 0x01315812,description = "通道交易序号")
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
