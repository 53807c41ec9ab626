/*
 * Loads the game's gift list one page at a time. pageBean holds the last page the server reported.
 * getRequest asks for the index after it, and parseResp stores the new page, so each doRequest
 * moves one page forward. hasNextPage reads the same state. reloadGifts replaces pageBean, so the
 * next request starts again from the page after a fresh PageBean.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.GameGift;
import com.tordarex.home.bean.GameGiftBean;
import com.tordarex.home.bean.GetGameGiftListData;
import com.tordarex.home.bean.Page;
import com.tordarex.home.bean.PageBean;
import com.tordarex.home.bean.req.GetGameGiftListReq;
import com.tordarex.home.bean.resp.GetGameGiftListResp;

import java.util.ArrayList;

public class GetGameGiftListNetSrc extends
		AbstractNetSource<GetGameGiftListData, GetGameGiftListReq, GetGameGiftListResp> {
	private PageBean pageBean = null;

	public GetGameGiftListNetSrc() {
		pageBean = new PageBean();
	}

	public boolean hasNextPage() {
		return pageBean.hasNext();
	}

	@Override
	protected GetGameGiftListReq getRequest() {
		GetGameGiftListReq req = new GetGameGiftListReq();
		req.setGameCode(JoloAccoutUtil.getGameCode());
		req.setSessionid(JoloAccoutUtil.getSessionId());
		Page reqPage = PageBean.convertToNetPage(pageBean);
		// Asks for the next page: if the server last reported page 2, this requests page 3.
		reqPage.setPageIndex(pageBean.pageIndex + 1);
		req.setPage(reqPage);
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetGameGiftListResp.class;
	}

	@Override
	protected GetGameGiftListData parseResp(GetGameGiftListResp data) {
		GetGameGiftListData giftdata = new GetGameGiftListData();

		ArrayList<GameGift> gifts = data.getGameGiftList();
		ArrayList<GameGiftBean> giftlist = new ArrayList<GameGiftBean>();
		// A null or empty server list produces an empty list, never null, so callers can iterate
		// it directly.
		if (gifts != null && gifts.size() > 0) {
			for (GameGift gift : gifts) {
				giftlist.add(new GameGiftBean(gift));
			}
		}
		if (giftlist != null) {
			giftdata.listGameGift = giftlist;
		}

		Page resppage = data.getPage();
		// Paging moves forward only when the response carries a page; without one, the next
		// request repeats the same index.
		if (resppage != null) {
			pageBean.setPage(resppage);
		}
		return giftdata;
	}

	@Override
	public String getUrl() {
		return "http://gis.service.example/getgamegiftlist";
	}

	public void reloadGifts() {
		pageBean = new PageBean();
		doRequest();
	}
}
