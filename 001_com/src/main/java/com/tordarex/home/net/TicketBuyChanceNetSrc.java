/*
 * Buys a lucky ticket for a game. Request stores the ticket code and calls doRequest. getRequest
 * sends that code with the user code, session id and a game code. parseResp copies the reply's
 * response code and message into a plain AbstractNetData.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.req.BuyGameTicketReq;
import com.tordarex.home.bean.resp.BuyGameTicketResp;

/**
 * Buy lucky ticket
 */
public class TicketBuyChanceNetSrc extends
		AbstractNetSource<AbstractNetData, BuyGameTicketReq, BuyGameTicketResp> {

	private static final String TAG = "TicketBuyChanceNetSrc";
	
	private String ticketCode;
	/**
	 * Read once, when the object is constructed.
	 */
	private String gameCode = JoloAccoutUtil.getGameCode();
	
	@Override
	protected BuyGameTicketReq getRequest() {
		BuyGameTicketReq req = new BuyGameTicketReq();
		// The setGameCode call below overwrites this value, so the request carries the game code
		// captured at construction rather than the one read here.
		req.setGameCode(JoloAccoutUtil.getGameCode());
		req.setUsercode(JoloAccoutUtil.getUserCode());
		req.setSessionid(JoloAccoutUtil.getSessionId());
		req.setGameCode(gameCode);
		req.setTicketCode(ticketCode);
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return BuyGameTicketResp.class;
	}


	@Override
	protected AbstractNetData parseResp(BuyGameTicketResp resp) {
		AbstractNetData data = new  AbstractNetData();
		data.reponseCode= resp.getResponseCode();
		data.responseMsg= resp.getResponseMsg();
		return data;
	}

	@Override
	public String getUrl() {
		return "https://api.example/buygameticket";
	}

	/**
	 * Stores the ticket code that getRequest sends, then starts the request.
	 */
	public void Request(String ticketCode) {
		this.ticketCode = ticketCode;
			 super.doRequest(); 
	}

}
