/*
 * Fetches the details of one game gift. getGameGiftDetail stores the gift code and then calls
 * doRequest. getRequest builds the request from that stored code plus the current game code and
 * session id. parseResp wraps the returned GameGift in a GameGiftBean inside
 * GetGameGiftDetailData.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.GameGift;
import com.tordarex.home.bean.GameGiftBean;
import com.tordarex.home.bean.GetGameGiftDetailData;
import com.tordarex.home.bean.req.GetGameGiftDetailReq;
import com.tordarex.home.bean.resp.GetGameGiftDetailResp;

public class GetGameGiftDetailNetSrc extends
		AbstractNetSource<GetGameGiftDetailData, GetGameGiftDetailReq, GetGameGiftDetailResp> {
	/**
	 * Shared between calls: it must be set by getGameGiftDetail before doRequest runs, and a later
	 * call overwrites it.
	 */
	private String gameGiftCode;

	@Override
	protected GetGameGiftDetailReq getRequest() {
		GetGameGiftDetailReq request = new GetGameGiftDetailReq();
		request.setGameCode(JoloAccoutUtil.getGameCode());
		request.setSessionid(JoloAccoutUtil.getSessionId());
		request.setGameGiftCode(gameGiftCode);
		return request;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetGameGiftDetailResp.class;
	}

	@Override
	protected GetGameGiftDetailData parseResp(GetGameGiftDetailResp resp) {
		GetGameGiftDetailData data = new GetGameGiftDetailData();
		GameGift gift = resp.getGameGift();
		// The gift is always wrapped, even when the response carries none, and the bean's
		// constructor receives whatever getGameGift returned.
		data.gameGift = new GameGiftBean(gift);
		return data;
	}

	@Override
	public String getUrl() {
		return "http://gis.service.example/getgamegiftdetail";
	}

	public void getGameGiftDetail(String gameGiftCode) {
		this.gameGiftCode = gameGiftCode;
		doRequest();
	}
}
