/*
 * Requests one game's coupon list a page at a time. setGameCode supplies the game code that
 * getRequest sends. request clears pageBean and starts over, while requestMore asks for the page
 * after the one parseResp last stored. hasMoreNext reports whether pageBean, as updated from the
 * latest reply, has another page.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.CouponListData;
import com.tordarex.home.bean.Page;
import com.tordarex.home.bean.PageBean;
import com.tordarex.home.bean.req.GetCouponReq;
import com.tordarex.home.bean.resp.GetCouponResp;

/**
 * 
 * @ClassName: GetTicketCenterListNetSrc 
 * @Description: 游戏VC中心里的数据请求接口
 */
public class GetTicketCenterListNetSrc extends AbstractNetSource<CouponListData, GetCouponReq, GetCouponResp> {
	private PageBean pageBean = new PageBean();
	/**
	 * Starts null and is sent as it stands until setGameCode stores a value.
	 */
	private String gameCode ;
	
	@Override
	protected GetCouponReq getRequest() {
		GetCouponReq req = new GetCouponReq();
		req.setSessionid(JoloAccoutUtil.getSessionId());
		req.setGameCode(gameCode);
		Page itemPage = PageBean.convertToNetPage(pageBean);
		// One past the stored index. Example: a stored index of 3 makes this request ask for page
		// 4.
		itemPage.setPageIndex(itemPage.getPageIndex() + 1);
		req.setPage(itemPage);
		return req;
	}
	
	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetCouponResp.class;
	}

	@Override
	protected CouponListData parseResp(GetCouponResp resp) {
		CouponListData data = new CouponListData();
		// On a null reply pageBean keeps its old page, and the returned data has none of its
		// fields filled.
		if (resp != null) {
			pageBean.setPage(resp.getPage());
			data.Coupons = resp.getCouponList();
			data.reponseCode= resp.getResponseCode();
			data.responseMsg= resp.getResponseMsg();
		}
		return data;
	}

	@Override
	public String getUrl() {
		return "https://api.example/getcouponlist";
	}
	
	public boolean hasMoreNext() {
		return pageBean.hasNext();
	}
	
	public void request() {
		pageBean.reset();
		super.doRequest();
	}
	
	public void requestMore() {
		super.doRequest();
	}
	
}
