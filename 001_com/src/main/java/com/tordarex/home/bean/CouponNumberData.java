/*
 * Network data bean carrying a list of a user's coupon records and totalNumber.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;

import java.util.ArrayList;

public class CouponNumberData extends AbstractNetData {
    public ArrayList<CouponNumber> myCouponNumberList;
    public int totalNumber;
}
