/*
 * Login response holding a User, a session id, and a game signature with its info string, each
 * under a TLVAttribute tag. Its fields and tags are identical to those of LoginResp, so both
 * responses carry the same shape.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.account.net.beans.User;
import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class HtcLoginResp extends BaseResp{
		
	
	/**
	 * 用户信息
	 */
	@TLVAttribute(tag = 10020002, description = "用户信息")
	private User user;
	
	/**
	 * 会话id
	 */
	@TLVAttribute(tag = 1005, description = "")
	private String sessionid;
	
	
	/**
	 * 游戏签名
	 */
	@TLVAttribute(tag = 10011149,charset="utf-8")
	private String gameSignature;
	
	/**
	 * 游戏签名信息
	 */
	@TLVAttribute(tag = 10011170,charset="utf-8")
	private String gameSignatureInfo;
	


	/**
	 * Returns the held User object itself, so a caller that edits it changes this response.
	 */
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}


	public String getGameSignature() {
		return gameSignature;
	}

	public void setGameSignature(String gameSignature) {
		this.gameSignature = gameSignature;
	}

	public String getGameSignatureInfo() {
		return gameSignatureInfo;
	}

	public void setGameSignatureInfo(String gameSignatureInfo) {
		this.gameSignatureInfo = gameSignatureInfo;
	}
 
}
