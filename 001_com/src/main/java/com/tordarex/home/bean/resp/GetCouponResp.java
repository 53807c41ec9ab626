/*
 * Holds one page of coupons decoded from a response; pass getPage() to PageBean.setPage to move
 * the paging on, which skips a null page.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.Coupon;
import com.tordarex.home.bean.Page;

import java.util.ArrayList;

/**
 * Coupon centre list, paged under the shared page tag 0x0098E888.
 */
public class GetCouponResp extends BaseResp {
    /**
     * Both fields stay null until set, so check the list before iterating it.
     */
    @TLVAttribute(tag = 0x0098E888)
    private Page page;

    /**
     * Between the ticket list tag 0x00990BB0 and the user coupon list tag 0x00990BB2.
     */
    @TLVAttribute(tag = 0x00990BB1)
    private ArrayList<Coupon> couponList;

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public ArrayList<Coupon> getCouponList() {
		return couponList;
	}

	public void setCouponList(ArrayList<Coupon> couponList) {
		this.couponList = couponList;
	}

}
