/*
 * One page of game questions decoded from a response under the shared page tag; the list tag
 * 0x009907D2 sits two above the gift list tag.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.GameQuestion;
import com.tordarex.home.bean.Page;

import java.util.ArrayList;

public class GetGameQuestionResp extends BaseResp {
	@TLVAttribute(tag = 0x0098E888)
	private Page page;
	/**
	 * Null until set; check it before iterating.
	 */
	@TLVAttribute(tag = 0x009907D2)
	private ArrayList<GameQuestion> gameQuestionList;

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public ArrayList<GameQuestion> getGameQuestionList() {
		return gameQuestionList;
	}

	public void setGameQuestionList(ArrayList<GameQuestion> gameQuestionList) {
		this.gameQuestionList = gameQuestionList;
	}
}
