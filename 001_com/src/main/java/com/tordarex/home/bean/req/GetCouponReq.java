/*
 * Asks for one game's coupons a page at a time: gameCode uses the same tag, 10011100, as the other
 * requests here, and the Page goes under tag 10021000.
 */
package com.tordarex.home.bean.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.Page;

public class GetCouponReq extends BaseReq {
	@TLVAttribute(tag=10011100,charset="UTF-8")
	private String gameCode;
	@TLVAttribute(tag=10021000)
	private Page page;
	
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
}
