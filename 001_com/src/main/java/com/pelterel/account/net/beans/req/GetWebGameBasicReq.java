/*
 * Like the other game-scoped requests, it adds only gameCode (tag 10011100) to BaseReq's user
 * agent, usercode and session.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/**
 * Asks for a game's basic SDK parameters (customer phone, QQ group).
 */
public class GetWebGameBasicReq extends BaseReq {
	@TLVAttribute(tag = 10011100)
	private String gameCode;

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}
}
