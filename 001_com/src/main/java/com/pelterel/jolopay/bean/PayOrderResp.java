/*
 * Response bean for paying an order: an order string and its signature, the platform order id and
 * an int balance, each bound to a TLV tag on top of BaseResp.
 */
package com.pelterel.jolopay.bean;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class PayOrderResp extends BaseResp {
	
    /**
     * Tags 20011010, 20011006 and 20011009 are the same numbers RechargeResp uses for its fields
     * of the same names.
     */
    @TLVAttribute(tag = 20011010, description = "订单的字符串表达(专用于alipay)")
    private String orderString;
    
    @TLVAttribute(tag = 20011006, description = "对订单的签名(专用于alipay)")
    private String sign;
    
    @TLVAttribute(tag = 20011009, description = "平台订单号")
    private String joloOrderId;
    
	/**
	 * Shares tag 20011501 with PayAccount.balance.
	 */
	@TLVAttribute(tag = 20011501)
	private int balance;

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

	public String getJoloOrderId() {
		return joloOrderId;
	}

	public void setJoloOrderId(String joloOrderId) {
		this.joloOrderId = joloOrderId;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

}
