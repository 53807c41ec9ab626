/*
 * Holds the game code and gift code that select a gift's contents; its fields, tags and charsets
 * match GetGameGiftDetailReq exactly, so the two requests differ only in their class.
 */
package com.tordarex.home.bean.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/**
 * 根据游戏礼包码，返回礼包内容
 */
public class GetGameGiftGoodsReq extends BaseReq {
	@TLVAttribute(tag = 10011100, charset = "UTF-8")
	private String gameCode; // 游戏码
	@TLVAttribute(tag = 10011121, charset = "UTF-8")
	private String gameGiftCode; // 游戏礼包码
	
	public String getGameCode() {
		return gameCode;
	}
	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}
	public String getGameGiftCode() {
		return gameGiftCode;
	}
	public void setGameGiftCode(String gameGiftCode) {
		this.gameGiftCode = gameGiftCode;
	}
}
