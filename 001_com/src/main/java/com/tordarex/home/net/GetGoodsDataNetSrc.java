/*
 * Requests order details for payment, including coupon information. request(order) stores the
 * OrderBean and calls doRequest. getRequest copies the game code, user agent, user code, session
 * id and amount from that order. parseResp moves the coupon and detail fields from the response
 * into a JolopayOrderBean.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.jolopay.bean.GetOrderDetailsReq;
import com.pelterel.jolopay.bean.GetOrderDetailsResp;
import com.pelterel.jolopay.units.JolopayOrderBean;
import com.pelterel.jolopay.units.OrderBean;

public class GetGoodsDataNetSrc extends AbstractNetSource<JolopayOrderBean, GetOrderDetailsReq, GetOrderDetailsResp> {
	/**
	 * Must be set by request before doRequest, since getRequest reads it without a null check.
	 */
	private OrderBean order;

	@Override
	protected GetOrderDetailsReq getRequest() {
		GetOrderDetailsReq req = new GetOrderDetailsReq();
		req.setGameCode(order.gamecode);
		req.setUserAgent(order.ua);
		req.setUsercode(order.usercode);
		req.setSessionid(order.sessionid);
		req.setAmount(order.amount);
		return req;
	}
	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetOrderDetailsResp.class;
	}

	@Override
	protected JolopayOrderBean parseResp(GetOrderDetailsResp resp) {
		JolopayOrderBean data=new JolopayOrderBean();
		// A null response yields an empty JolopayOrderBean rather than null.
		if(resp!=null){
			// The couponsAvailable value is narrowed to a short to match the bean's field.
			data.couponsAvailable=resp.getCouponsAvailable().shortValue();
			data.couponNumber=resp.getCouponNumber();
			data.orderDetails=resp.getOrderDetails();
			data.myCouponNumberList=resp.getUserCouponList();
			data.defaultCouponAmount=resp.getDefaultCouponAmount();
			data.usableCouponQuantity=resp.getUsableCouponQuantity();
		}
		return data;
	}

	@Override
	public String getUrl() {
		return "http://pas.service.example//getOrderDetail";
	}
	
	public void request(OrderBean order){
		this.order = order;
		doRequest();
	}
}
