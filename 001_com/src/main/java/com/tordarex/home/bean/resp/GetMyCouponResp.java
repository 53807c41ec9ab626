/*
 * Paged list of the user's coupons: page state under the shared page tag 0x0098E888, and
 * CouponNumber entries under their own tag.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.CouponNumber;
import com.tordarex.home.bean.Page;

import java.util.ArrayList;

public class GetMyCouponResp  extends BaseResp {
    @TLVAttribute(tag = 0x0098E888)
    private Page page;

    /**
     * The getter returns this list itself rather than a copy.
     */
    @TLVAttribute(tag = 0x00990BB2)
    private ArrayList<CouponNumber> userCouponList;

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public ArrayList<CouponNumber> getUserCouponList() {
		return userCouponList;
	}

	public void setUserCouponList(ArrayList<CouponNumber> userCouponList) {
		this.userCouponList = userCouponList;
	}
	
}
