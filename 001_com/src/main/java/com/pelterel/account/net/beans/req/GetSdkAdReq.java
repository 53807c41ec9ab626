/*
 * A request bean whose only own field is the game code under tag 10011100; BaseReq supplies the
 * user agent, usercode and session.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/**
 * Asks for the SDK's advert list (login, logout and gift adverts) of a game.
 */
public class GetSdkAdReq extends BaseReq {
	@TLVAttribute(tag = 10011100)
	private String gameCode;

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}
}
