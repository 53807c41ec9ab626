/*
 * Asks for the tickets on sale for one game, paged; gameCode and Page carry the tags 10011100 and
 * 10021000 used throughout these requests, and neither field has a default value.
 */
package com.tordarex.home.bean.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.Page;

/**
 * 根据游戏码，返回在售的游戏门票列表
 */
public class GetGameTicketSaleReq extends BaseReq {
	@TLVAttribute(tag = 10011100, charset = "UTF-8")
	private String gameCode;// 游戏代码
	@TLVAttribute(tag = 10021000)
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
