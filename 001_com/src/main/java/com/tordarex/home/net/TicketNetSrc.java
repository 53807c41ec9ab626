/*
 * Fetches the user's game tickets for the current game, one page at a time. request resets
 * pageBean and starts over, while requestMore continues. Both store the ticket request type that
 * getRequest sends beside the fixed reqType. parseResp stores the reply's page, ticket list,
 * response code and message, and takes the total from the page's item count. hasMoreNext reads
 * that stored page.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.Page;
import com.tordarex.home.bean.PageBean;
import com.tordarex.home.bean.TicketNumberData;
import com.tordarex.home.bean.req.GetMyGameTicketReq;
import com.tordarex.home.bean.resp.GetMyGameTicketResp;

public class TicketNetSrc extends
		AbstractNetSource<TicketNumberData, GetMyGameTicketReq, GetMyGameTicketResp> {

	/**
	 * Fixed at 1 and sent with every request. Only ticketreqtype changes between calls.
	 */
	private Byte reqType = 1 ;//1-个人有效
	private Byte ticketreqtype;
	private PageBean pageBean = new PageBean();

	@Override
	protected GetMyGameTicketReq getRequest() {
		GetMyGameTicketReq req = new GetMyGameTicketReq();
		req.setGameCode(JoloAccoutUtil.getGameCode());
		req.setUsercode(JoloAccoutUtil.getUserCode());
		req.setSessionid(JoloAccoutUtil.getSessionId());
		req.setTicketReqType(ticketreqtype);
		req.setReqType(reqType);
		Page itemPage = PageBean.convertToNetPage(pageBean);
		// Example: a stored page index of 4 makes this request ask for page 5. After reset, the
		// index comes from the reset PageBean.
		itemPage.setPageIndex(itemPage.getPageIndex() + 1);
		req.setPage(itemPage);
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetMyGameTicketResp.class;
	}

	@Override
	protected TicketNumberData parseResp(GetMyGameTicketResp resp) {
		TicketNumberData data = new TicketNumberData();
		if (resp != null) {
			pageBean.setPage(resp.getPage());
			data.gameTicketNumberList = resp.getGameTicketNumberList();
			data.reponseCode=resp.getResponseCode();
			data.responseMsg=resp.getResponseMsg();
			// Reads the item count through resp.getPage(), so this line requires the reply to
			// carry a page object.
			data.totalNumber =resp.getPage().getPageItemCount();
		}
		return data;
	}

	@Override
	public String getUrl() {
		return "https://api.example/getmygameticket";
	}

	public boolean hasMoreNext() {
		return pageBean.hasNext();
	}

	public void request(Byte ticketreqtype) {
		pageBean.reset();
		this.ticketreqtype = ticketreqtype;
		super.doRequest();
	}

	public void requestMore(Byte ticketreqtype) {
		this.ticketreqtype = ticketreqtype;
		super.doRequest();
	}

}
