/*
 * Same layout and tags as GetGameGiftListResp: a page block and a GameGift list, both null until
 * set.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.GameGift;
import com.tordarex.home.bean.Page;

import java.util.ArrayList;

public class GetMyGameGiftListResp extends BaseResp {
	@TLVAttribute(tag = 0x0098E888)
	private Page page;
	/**
	 * List tag 0x009907D0 is shared with the general gift list response.
	 */
	@TLVAttribute(tag = 0x009907D0)
	private ArrayList<GameGift> gameGiftList;

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public ArrayList<GameGift> getGameGiftList() {
		return gameGiftList;
	}

	public void setGameGiftList(ArrayList<GameGift> gameGiftList) {
		this.gameGiftList = gameGiftList;
	}
}
