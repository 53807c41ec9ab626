/*
 * Registration request carrying a short registration type, a full User object and a UTF-8 game
 * code under TLVAttribute tags. The User uses tag 10020002, the same tag the login and
 * registration responses use for their User.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.account.net.beans.User;
import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class RegistReq extends BaseReq {
	/**
	 * 注册方式
	 */
	@TLVAttribute(tag = 10011023)
	private short registType;
	
	/**
	 * 用户信息
	 */
	@TLVAttribute(tag = 10020002)
	private User user;
	
	/**
	 * 游戏标识符
	 */
	@TLVAttribute(tag = 10011100,charset="utf-8")
	private String gameCode;
	
	public RegistReq() {
		super();
	}
	/**
	 * Returns 0 if setRegistType was never called, since short fields start at zero.
	 */
	public short getRegistType() {
		return registType;
	}
	public void setRegistType(short registType) {
		this.registType = registType;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public String getGameCode() {
		return gameCode;
	}
	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}
	
	
}
