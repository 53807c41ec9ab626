/*
 * Paged list of the user's tickets as GameTicketNumber entries, with Page under the tag common to
 * the paged responses.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.GameTicketNumber;
import com.tordarex.home.bean.Page;

import java.util.ArrayList;

public class GetMyGameTicketResp  extends BaseResp {
    @TLVAttribute(tag = 0x0098E888)
    private Page page;
    
    /**
     * This is the same tag as the GameTicket list in GetGameTicketSaleResp, though the element
     * type here is GameTicketNumber.
     */
    @TLVAttribute(tag = 0x00990BB0)
    private ArrayList<GameTicketNumber> gameTicketNumberList;

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public ArrayList<GameTicketNumber> getGameTicketNumberList() {
		return gameTicketNumberList;
	}

	public void setGameTicketNumberList(ArrayList<GameTicketNumber> gameTicketNumberList) {
		this.gameTicketNumberList = gameTicketNumberList;
	}
}
