/*
 * Two tagged fields written after BaseReq's own fields: the game code in UTF-8 and the amount as 4
 * big-endian bytes.
 */
package com.pelterel.jolopay.bean;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/**
 * Asks for the goods, discount and coupons of an order of a game.
 */
public class GetOrderDetailsReq extends BaseReq {

	@TLVAttribute(tag = 10011100, charset = "UTF-8")
	private String gameCode;

	/**
	 * Primitive, so it is always sent, 0 when never set.
	 */
	@TLVAttribute(tag = 20011014)
	private int amount;

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getGameCode() {
		return gameCode;
	}

	public int getAmount() {
		return amount;
	}
}
