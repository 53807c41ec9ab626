/*
 * Request body for the contact configuration: just the game code as a UTF-8 string, on top of
 * whatever BaseReq carries.
 */
package com.tordarex.home.bean.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class GetContactConfigReq extends BaseReq {
	@TLVAttribute(tag = 10011100, charset = "UTF-8")
	private String gameCode; // 游戏码

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}
}
