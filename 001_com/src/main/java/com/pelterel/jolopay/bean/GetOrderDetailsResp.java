/*
 * Reply describing one order and the coupons the user can apply to it, decoded by tag. The list
 * holds CouponNumber items. The default pick uses tag 20111137, the same tag as CouponNumber's
 * code string, so it can be matched against the list entries. couponsAvailable starts at 2 before
 * decoding, and the other fields start null.
 */
package com.pelterel.jolopay.bean;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

import java.util.ArrayList;

public class GetOrderDetailsResp extends BaseResp {

	/**
	 * 券码列表
	 */
	@TLVAttribute(tag = 20111138)
	private ArrayList<CouponNumber> userCouponList;

	/**
	 * 默认的券码
	 */
	@TLVAttribute(tag = 20111137, charset = "UTF-8")
	private String couponNumber;

	/**
	 * 是否有可用的券码
	 */
	@TLVAttribute(tag = 20111140)
	private Short couponsAvailable = 2;

	/**
	 * 默认的减免金额
	 */
	@TLVAttribute(tag = 20111144)
	private Integer defaultCouponAmount;

	/**
	 * 可用券码数量
	 */
	@TLVAttribute(tag = 20111145)
	private Integer usableCouponQuantity;

	/**
	 * 订单详情
	 */
	@TLVAttribute(tag = 20111142)
	private OrderDetails orderDetails;

	public Short getCouponsAvailable() {
		return couponsAvailable;
	}

	public void setCouponsAvailable(Short couponsAvailable) {
		this.couponsAvailable = couponsAvailable;
	}

	/**
	 * Null unless the reply carried a list, so check it before iterating.
	 */
	public ArrayList<CouponNumber> getUserCouponList() {
		return userCouponList;
	}

	public void setUserCouponList(ArrayList<CouponNumber> userCouponList) {
		this.userCouponList = userCouponList;
	}

	public String getCouponNumber() {
		return couponNumber;
	}

	public void setCouponNumber(String couponNumber) {
		this.couponNumber = couponNumber;
	}

	public OrderDetails getOrderDetails() {
		return orderDetails;
	}

	public void setOrderDetails(OrderDetails orderDetails) {
		this.orderDetails = orderDetails;
	}

	/**
	 * Boxed Integer, so reading it into an int while it is still null throws NullPointerException.
	 */
	public Integer getDefaultCouponAmount() {
		return defaultCouponAmount;
	}

	public void setDefaultCouponAmount(Integer defaultCouponAmount) {
		this.defaultCouponAmount = defaultCouponAmount;
	}

	public Integer getUsableCouponQuantity() {
		return usableCouponQuantity;
	}

	public void setUsableCouponQuantity(Integer usableCouponQuantity) {
		this.usableCouponQuantity = usableCouponQuantity;
	}

}
