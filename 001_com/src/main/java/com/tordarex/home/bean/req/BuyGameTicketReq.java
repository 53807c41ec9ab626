/*
 * Carries the fields of a request to buy a game ticket: which ticket and game, plus payment
 * details such as channel, order string, amount, and card number and password. Each field has a
 * TLVAttribute tag number. Only the ticketCode and gameCode text fields also give a charset. The
 * class adds nothing to BaseReq beyond getters and setters.
 */
package com.tordarex.home.bean.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class BuyGameTicketReq extends BaseReq {

	@TLVAttribute(tag = 20111040, charset = "utf-8")
	private String ticketCode; // 门票码
	
	@TLVAttribute(tag = 10011100, charset = "UTF-8")
	private String gameCode; // 游戏码
	
	@TLVAttribute(tag = 20011000)
	private String payChannel;

	@TLVAttribute(tag = 20011010)
	private String orderString;
	
	/**
	 * A primitive int, so an amount that is never set reads as 0 rather than null.
	 */
	@TLVAttribute(tag = 20011014)
	private int amount; // 充值金额
	
	@TLVAttribute(tag = 20011007)
	private String cardNo;
	@TLVAttribute(tag = 20011008)
	private String cardPwd;

	public String getTicketCode() {
		return ticketCode;
	}
	public void setTicketCode(String ticketCode) {
		this.ticketCode = ticketCode;
	}
	public String getGameCode() {
		return gameCode;
	}
	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}
	public String getPayChannel() {
		return payChannel;
	}
	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}
	public String getOrderString() {
		return orderString;
	}
	public void setOrderString(String orderString) {
		this.orderString = orderString;
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getCardPwd() {
		return cardPwd;
	}
	public void setCardPwd(String cardPwd) {
		this.cardPwd = cardPwd;
	}
	
}
