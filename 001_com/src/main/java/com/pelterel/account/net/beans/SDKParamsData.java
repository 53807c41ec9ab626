/*
 * Holds two string settings, a phone value and a QQ value, as a plain bean under AbstractNetData;
 * neither field carries a TLVAttribute tag.
 */
package com.pelterel.account.net.beans;

import com.pelterel.account.net.AbstractNetData;

/**
 * 游戏中心中更多信息-SDK参数配置
 */
public class SDKParamsData extends AbstractNetData {
	
	private String gamePhone;
	
	private String gameQQ;

	public String getGamePhone() {
		return gamePhone;
	}
	public void setGamePhone(String gamePhone) {
		this.gamePhone = gamePhone;
	}
	public String getGameQQ() {
		return gameQQ;
	}
	public void setGameQQ(String gameQQ) {
		this.gameQQ = gameQQ;
	}

	
	
}
