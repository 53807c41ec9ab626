/*
 * Same recharge fields as a pay order but without a signature, plus an optional recharge type;
 * setters fill them, getters read them back, and BeanTLVEncoder writes them after BaseReq's fields
 * in declared order.
 */
package com.pelterel.jolopay.bean;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/**
 * G-bao recharge request; same tags as DirectPayReq, plus the recharge type.
 */
public class RechargeReq extends BaseReq {

	@TLVAttribute(tag = 20011000, charset = "UTF-8")
	private String payChannel;

	@TLVAttribute(tag = 20011010, charset = "UTF-8")
	private String orderString;

	/**
	 * Primitive, so it is always written; the String fields and rechargeType are dropped when
	 * null.
	 */
	@TLVAttribute(tag = 20011014)
	private int amount;

	@TLVAttribute(tag = 20011007, charset = "UTF-8")
	private String cardNo;

	@TLVAttribute(tag = 20011008, charset = "UTF-8")
	private String cardPwd;

	/**
	 * 2 for a ticket recharge; left out (null) otherwise.
	 */
	@TLVAttribute(tag = 20111048, description = "充值类型")
	private Byte rechargeType;

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public void setOrderString(String orderString) {
		this.orderString = orderString;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCardPwd(String cardPwd) {
		this.cardPwd = cardPwd;
	}

	/**
	 * Takes the boxed Byte so that null can leave the type out again.
	 */
	public void setRechargeType(Byte rechargeType) {
		this.rechargeType = rechargeType;
	}

	public String getPayChannel() {
		return payChannel;
	}

	public String getOrderString() {
		return orderString;
	}

	public int getAmount() {
		return amount;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getCardPwd() {
		return cardPwd;
	}

	public Byte getRechargeType() {
		return rechargeType;
	}
}
