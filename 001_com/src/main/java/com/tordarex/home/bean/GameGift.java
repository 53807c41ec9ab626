/*
 * Plain holder of one gift's tagged fields with getters and setters. Every field is a boxed or
 * String type, so an unset field stays null and BeanTLVEncoder leaves it out; fields go on the
 * wire in declared order, tags 10011121 to 10011130. Strings use UTF-8 and numbers the fixed
 * big-endian widths of their type.
 */
package com.tordarex.home.bean;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/**
 * A game gift as the server sends it. Status: 1 can be claimed, 2 claimed by this user, 3 ended,
 * 4 none left. gameGiftGoodsCode is the code handed to the user once claimed.
 */
public class GameGift {
	@TLVAttribute(tag = 10011121, charset = "UTF-8")
	private String gameGiftCode;
	@TLVAttribute(tag = 10011122, charset = "UTF-8")
	private String gameGiftName;
	@TLVAttribute(tag = 10011123, charset = "UTF-8")
	private String gameGiftIconUrl;
	@TLVAttribute(tag = 10011124, charset = "UTF-8")
	private String gameGiftDesc;
	/**
	 * Long, so encoded as 8 big-endian bytes when set.
	 */
	@TLVAttribute(tag = 10011125)
	private Long gameGiftEndTime;
	/**
	 * Integer counts take 4 bytes each when set.
	 */
	@TLVAttribute(tag = 10011126)
	private Integer gameGiftGoodsTotalNum;
	@TLVAttribute(tag = 10011127)
	private Integer gameGiftGoodsRemainNum;
	@TLVAttribute(tag = 10011128, charset = "UTF-8")
	private String gameGiftGoodsCode;
	/**
	 * A Byte takes a single byte; its codes are listed in the class comment.
	 */
	@TLVAttribute(tag = 10011129)
	private Byte gameGiftStatus;
	/**
	 * Last tag of the run, so its TLV comes last when a gift is encoded.
	 */
	@TLVAttribute(tag = 10011130, charset = "UTF-8")
	private String gameGiftWapUrl;

	public String getGameGiftCode() {
		return gameGiftCode;
	}

	public void setGameGiftCode(String gameGiftCode) {
		this.gameGiftCode = gameGiftCode;
	}

	public String getGameGiftName() {
		return gameGiftName;
	}

	public void setGameGiftName(String gameGiftName) {
		this.gameGiftName = gameGiftName;
	}

	public String getGameGiftIconUrl() {
		return gameGiftIconUrl;
	}

	public void setGameGiftIconUrl(String gameGiftIconUrl) {
		this.gameGiftIconUrl = gameGiftIconUrl;
	}

	public String getGameGiftDesc() {
		return gameGiftDesc;
	}

	public void setGameGiftDesc(String gameGiftDesc) {
		this.gameGiftDesc = gameGiftDesc;
	}

	public Long getGameGiftEndTime() {
		return gameGiftEndTime;
	}

	public void setGameGiftEndTime(Long gameGiftEndTime) {
		this.gameGiftEndTime = gameGiftEndTime;
	}

	public Integer getGameGiftGoodsTotalNum() {
		return gameGiftGoodsTotalNum;
	}

	public void setGameGiftGoodsTotalNum(Integer gameGiftGoodsTotalNum) {
		this.gameGiftGoodsTotalNum = gameGiftGoodsTotalNum;
	}

	public Integer getGameGiftGoodsRemainNum() {
		return gameGiftGoodsRemainNum;
	}

	public void setGameGiftGoodsRemainNum(Integer gameGiftGoodsRemainNum) {
		this.gameGiftGoodsRemainNum = gameGiftGoodsRemainNum;
	}

	public String getGameGiftGoodsCode() {
		return gameGiftGoodsCode;
	}

	public void setGameGiftGoodsCode(String gameGiftGoodsCode) {
		this.gameGiftGoodsCode = gameGiftGoodsCode;
	}

	/**
	 * Returns the boxed value, which may be null; unboxing a null throws.
	 */
	public Byte getGameGiftStatus() {
		return gameGiftStatus;
	}

	public void setGameGiftStatus(Byte gameGiftStatus) {
		this.gameGiftStatus = gameGiftStatus;
	}

	public String getGameGiftWapUrl() {
		return gameGiftWapUrl;
	}

	public void setGameGiftWapUrl(String gameGiftWapUrl) {
		this.gameGiftWapUrl = gameGiftWapUrl;
	}
}
