/*
 * Fetches the user's order records for the current game one page at a time. request resets
 * pageBean and starts over, while requestMore continues from the last stored page. Both store the
 * pay result type that getRequest sends. parseResp stores the reply's page into pageBean, which
 * hasMoreNext reads.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.OrderRecordData;
import com.tordarex.home.bean.Page;
import com.tordarex.home.bean.PageBean;
import com.tordarex.home.bean.req.GetOrderRecordReq;
import com.tordarex.home.bean.resp.GetOrderRecordResp;

public class MyOrderNetSrc extends
		AbstractNetSource<OrderRecordData, GetOrderRecordReq, GetOrderRecordResp> {

	/**
	 * Defaults to 2 until request or requestMore stores another value.
	 */
	private int payResultType = 2;
	private PageBean pageBean = new PageBean();

	@Override
	protected GetOrderRecordReq getRequest() {
		GetOrderRecordReq req = new GetOrderRecordReq();
		req.setGameCode(JoloAccoutUtil.getGameCode());
		req.setUsercode(JoloAccoutUtil.getUserCode());
		req.setSessionid(JoloAccoutUtil.getSessionId());
		// The end time is read from the clock each time a request is built, so successive pages
		// carry different end times.
		req.setEndTime(System.currentTimeMillis());
		req.setPayResultType(payResultType);

		Page itemPage = PageBean.convertToNetPage(pageBean);
		// Example: if the stored page index is 1, this request asks for page 2.
		itemPage.setPageIndex(itemPage.getPageIndex() + 1);
		req.setPage(itemPage);
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetOrderRecordResp.class;
	}

	@Override
	protected OrderRecordData parseResp(GetOrderRecordResp resp) {
		OrderRecordData data = new OrderRecordData();
		// On a null reply pageBean keeps its old page and orderRecords stays unset.
		if (resp != null) {
			pageBean.setPage(resp.getPage());
			data.orderRecords = resp.getDirectOrderRecord();
		}
		return data;
	}

	@Override
	public String getUrl() {
		return "https://pay.example/getOrderRecord";
	}

	public boolean hasMoreNext() {
		return pageBean.hasNext();
	}

	public void request(int payResultType) {
		pageBean.reset();
		this.payResultType = payResultType;
		super.doRequest();
	}

	public void requestMore(int payResultType) {
		this.payResultType = payResultType;
		super.doRequest();
	}

}
