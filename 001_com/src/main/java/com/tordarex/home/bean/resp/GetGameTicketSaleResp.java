/*
 * Paged response with a Page under tag 0x0098E888, which the other paged responses here share,
 * plus a list of GameTicket.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.GameTicket;
import com.tordarex.home.bean.Page;

import java.util.ArrayList;

public class GetGameTicketSaleResp  extends BaseResp {
    @TLVAttribute(tag = 0x0098E888)
    private Page page;
    
    /**
     * GetMyGameTicketResp reuses this tag for a list of GameTicketNumber, so the same tag carries
     * different element types in the two responses.
     */
    @TLVAttribute(tag = 0x00990BB0)
    private ArrayList<GameTicket> gameTicketList;

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public ArrayList<GameTicket> getGameTicketList() {
		return gameTicketList;
	}

	public void setGameTicketList(ArrayList<GameTicket> gameTicketList) {
		this.gameTicketList = gameTicketList;
	}
}
