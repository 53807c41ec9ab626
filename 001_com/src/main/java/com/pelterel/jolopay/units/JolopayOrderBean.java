/*
 * Network data for an order's coupon state and coin details: the list of usable coupons, several
 * coupon counts, a coupon number and OrderDetails. The fields are public, and the getters return
 * them unchanged with no checks.
 */
package com.pelterel.jolopay.units;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.jolopay.bean.CouponNumber;
import com.pelterel.jolopay.bean.OrderDetails;

import java.util.ArrayList;

public class JolopayOrderBean extends AbstractNetData
{
	/**
	 * 可用的优惠卷
	 */
	public ArrayList<CouponNumber> myCouponNumberList;
	/**
	 * 可用优惠券张数
	 */
	public int couponsAvailable;
	/**
	 * 默认优惠券张数
	 */
	public int defaultCouponAmount;
	
	/**
	 * Has no getter, like defaultCouponAmount, so callers read the field directly.
	 */
	public int usableCouponQuantity;
	
	public String couponNumber;

	/**
	 * 当前订单 币的信息
	 */
	public OrderDetails orderDetails;
	
	public int getCouponsAvailable() {
		return couponsAvailable;
	}

	public OrderDetails getOrderDetails() {
		return orderDetails;
	}

	public ArrayList<CouponNumber> getMyCouponNumberList() {
		return myCouponNumberList;
	}

	public String getCouponNumber() {
		return couponNumber;
	}
	
	
}
