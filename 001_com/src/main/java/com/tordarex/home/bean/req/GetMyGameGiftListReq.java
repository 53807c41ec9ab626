/*
 * Asks for the user's own gifts for a game, paged, with gameGiftReqType choosing which kind of
 * list to return.
 */
package com.tordarex.home.bean.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.Page;

public class GetMyGameGiftListReq extends BaseReq {
	@TLVAttribute(tag=10011100,charset="UTF-8")
	private String gameCode; // 游戏码
	@TLVAttribute(tag=10021000)
	private Page page;
	/**
	 * A boxed Byte, so a value that is never set is null.
	 */
	@TLVAttribute(tag=10011171)
	private Byte gameGiftReqType;
	
	public String getGameCode() {
		return gameCode;
	}
	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}
	public Page getPage() {
		return page;
	}
	public void setPage(Page page) {
		this.page = page;
	}
	public Byte getGameGiftReqType() {
		return gameGiftReqType;
	}
	public void setGameGiftReqType(Byte gameGiftReqType) {
		this.gameGiftReqType = gameGiftReqType;
	}
	/**
	 * Prints only this class's three fields, not BaseReq state; a null field shows as the text
	 * null.
	 */
	@Override
	public String toString() {
		return "GetMyGameGiftListReq [gameCode=" + gameCode + ", page=" + page + ", gameGiftReqType=" + gameGiftReqType
				+ "]";
	}
	
}
