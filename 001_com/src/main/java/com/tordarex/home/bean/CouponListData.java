/*
 * Network data bean wrapping a public coupon list that starts empty, not null.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;

import java.util.ArrayList;
import java.util.List;

public class CouponListData extends AbstractNetData {
    public List<Coupon> Coupons = new ArrayList<>();
}
