/*
 * Carries a checked order's string and signature, a balance and a tip style, tagged for TLV on top
 * of BaseResp's fields.
 */
package com.pelterel.jolopay.bean;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/**
 * Answer to an order check; the response code tells paid, paying, failed or not found.
 */
public class CheckOrderResp extends BaseResp {

    /**
     * Tags 20011010 and 20011006 match orderString and sign in PayOrderReq.
     */
    @TLVAttribute(tag = 20011010, description = "订单的字符串表达")
    private String orderString;

    @TLVAttribute(tag = 20011006, description = "对订单的签名")
    private String sign;

    /**
     * Uses the same tag as PayAccount.balance.
     */
    @TLVAttribute(tag = 20011501)
    private int balance;

    @TLVAttribute(tag = 20011502, description = "提示方式")
    private byte tipType;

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

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	/**
	 * tipType has a getter but no setter.
	 */
	public byte getTipType() {
		return tipType;
	}
}
