/*
 * Request bean that adds a gameCode and a payPath string, each TLV-tagged, to what BaseReq
 * carries.
 */
package com.pelterel.jolopay.bean;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class PutLogReq extends BaseReq {
	
	@TLVAttribute(tag = 10011100)
	private String gameCode;
	
	@TLVAttribute(tag = 20011012)
	private String payPath;

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getPayPath() {
		return payPath;
	}

	public void setPayPath(String payPath) {
		this.payPath = payPath;
	}

	
	
	
}
