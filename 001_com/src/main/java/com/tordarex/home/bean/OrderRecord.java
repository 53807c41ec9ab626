/*
 * Serializable order row whose fields carry TLVAttribute tags for the TLV codec and are read and
 * written through plain getters and setters. Primitive fields default to 0 when never set.
 * payCloseDate and deductionAmount are boxed, so they stay null when never set. toString joins
 * every field into one bracketed string.
 */
package com.tordarex.home.bean;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

import java.io.Serializable;

public class OrderRecord implements Serializable {

	/**
	 * Fixing the UID keeps Java serialization from deriving one from the class shape, which would
	 * change whenever a field is added.
	 */
	private static final long serialVersionUID = 1L;
	
	@TLVAttribute(tag = 20011009)
	private String joloOrderId;

	@TLVAttribute(tag = 20011020)
	private String payChannelName;

	@TLVAttribute(tag = 10011100)
	private String gameCode;

	@TLVAttribute(tag = 10011109)
	private String gameName;

	/** 产品名称 */
	@TLVAttribute(tag = 20011040)
	private String productName;

	/** 具体资产变换描述 */
	@TLVAttribute(tag = 20011041)
	private String recordDetails;

	@TLVAttribute(tag = 10011113)
	private String gameIconSmall;

	@TLVAttribute(tag = 20011024)
	private long orderDate;

	@TLVAttribute(tag = 20011014)
	private int amount;

	@TLVAttribute(tag = 20011017)
	private int realAmount;

	/**
	 * This is the only string field in the class whose tag names a UTF-8 charset; the others leave
	 * the charset to the codec.
	 */
	@TLVAttribute(tag = 20014001, charset = "UTF-8")
	private String dctGame;

	/** 折扣金额/禮券 抵扣总金额 */
	@TLVAttribute(tag = 20011042)
	private int discountAmount;

	/** 支付结果:0失败、1成功、2其他返回信息 */
	@TLVAttribute(tag = 20011022)
	private byte payResult;

	/** 关单时间 **/
	@TLVAttribute(tag = 20011044)
	private Long payCloseDate;

	/** 抵扣金额 */
	@TLVAttribute(tag = 20111122)
	private Integer deductionAmount;

	public String getGameIconSmall() {
		return gameIconSmall;
	}

	public void setGameIconSmall(String gameIconSmall) {
		this.gameIconSmall = gameIconSmall;
	}

	public String getJoloOrderId() {
		return joloOrderId;
	}

	public void setJoloOrderId(String joloOrderId) {
		this.joloOrderId = joloOrderId;
	}

	public String getPayChannelName() {
		return payChannelName;
	}

	public void setPayChannelName(String payChannelName) {
		this.payChannelName = payChannelName;
	}

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	/**
	 * The field is primitive, so an order never given a date returns 0 rather than null.
	 */
	public long getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(long orderDate) {
		this.orderDate = orderDate;
	}

	/**
	 * amount and realAmount are separate int values; nothing in this class derives one from the
	 * other or from discountAmount.
	 */
	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getRealAmount() {
		return realAmount;
	}

	public void setRealAmount(int realAmount) {
		this.realAmount = realAmount;
	}

	/**
	 * 支付结果
	 */
	public byte getPayResult() {
		return payResult;
	}

	/**
	 * 0：失败、1：成功、2或者其他：返回消息
	 */
	public void setPayResult(byte payResult) {
		this.payResult = payResult;
	}

	/**
	 * 产品名称
	 */
	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	/** 具体资产变换描述 */
	public String getRecordDetails() {
		return recordDetails;
	}

	public void setRecordDetails(String recordDetails) {
		this.recordDetails = recordDetails;
	}

	public String getDctGame() {
		return dctGame;
	}

	public void setDctGame(String dctGame) {
		this.dctGame = dctGame;
	}

	public int getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(int discountAmount) {
		this.discountAmount = discountAmount;
	}

	/**
	 * Can return null, because the field is a boxed Long with no default.
	 */
	public Long getPayCloseDate() {
		return payCloseDate;
	}

	public void setPayCloseDate(Long payCloseDate) {
		this.payCloseDate = payCloseDate;
	}

	/**
	 * Returns null when never set, so unboxing the result into an int would throw
	 * NullPointerException.
	 */
	public Integer getDeductionAmount() {
		return deductionAmount;
	}

	public void setDeductionAmount(Integer deductionAmount) {
		this.deductionAmount = deductionAmount;
	}

	/**
	 * Every field appears in declaration order, and null fields print as the text null.
	 */
	@Override
	public String toString() {
		return "OrderRecord [joloOrderId=" + joloOrderId + ", payChannelName="
				+ payChannelName + ", gameCode=" + gameCode + ", gameName="
				+ gameName + ", productName=" + productName
				+ ", recordDetails=" + recordDetails + ", gameIconSmall="
				+ gameIconSmall + ", orderDate=" + orderDate + ", amount="
				+ amount + ", realAmount=" + realAmount + ", dctGame="
				+ dctGame + ", discountAmount=" + discountAmount
				+ ", payResult=" + payResult + ", payCloseDate=" + payCloseDate
				+ ", deductionAmount=" + deductionAmount + "]";
	}
}
