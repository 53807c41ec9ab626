/*
 * Fetches the exchange codes the user holds for the current game, one page at a time. request
 * resets pageBean and starts over, while requestMore continues. Both store the coupon used-type
 * that getRequest sends. parseResp stores the reply's page, list, response code and message, and
 * takes the total from the page's item count. hasMoreNext reads the page stored last.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.CouponNumberData;
import com.tordarex.home.bean.Page;
import com.tordarex.home.bean.PageBean;
import com.tordarex.home.bean.req.GetMyCouponReq;
import com.tordarex.home.bean.resp.GetMyCouponResp;

/**
 * @ClassName: MyTicketNetSrc
 * @Description:我持有的兑换码数据
 */
public class MyTicketNetSrc extends
		AbstractNetSource<CouponNumberData, GetMyCouponReq, GetMyCouponResp> {

	//优惠券类型 ，默认未使用型优惠券
	private int couponUsedType = 1;
	private PageBean pageBean = new PageBean();

	@Override
	protected GetMyCouponReq getRequest() {
		GetMyCouponReq req = new GetMyCouponReq();
		req.setGameCode(JoloAccoutUtil.getGameCode());
		req.setUsercode(JoloAccoutUtil.getUserCode());
		req.setSessionid(JoloAccoutUtil.getSessionId());
		// Narrowed to short for the request, so values outside the short range wrap.
		req.setCouponUsedType((short)couponUsedType);
		Page itemPage = PageBean.convertToNetPage(pageBean);
		// Example: a stored page index of 2 makes this request ask for page 3.
		itemPage.setPageIndex(itemPage.getPageIndex() + 1);
		req.setPage(itemPage);
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetMyCouponResp.class;
	}

	@Override
	protected CouponNumberData parseResp(GetMyCouponResp resp) {
		CouponNumberData data = new CouponNumberData();
		if (resp != null) {
			pageBean.setPage(resp.getPage());
			data.myCouponNumberList = resp.getUserCouponList();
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
		return "https://api.example/getmycouponlist";
	}

	public boolean hasMoreNext() {
		return pageBean.hasNext();
	}

	/**
	 * Resets paging before the request, so the reply replaces the old page state rather than
	 * following it.
	 */
	public void request(int couponUsedType) {
		pageBean.reset();
		this.couponUsedType = couponUsedType;
		super.doRequest();
	}

	/**
	 * Keeps the stored page, so this asks for the page after the last one received.
	 */
	public void requestMore(int couponUsedType) {
		this.couponUsedType = couponUsedType;
		super.doRequest();
	}

}
