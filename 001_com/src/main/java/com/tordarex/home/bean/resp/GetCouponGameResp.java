/*
 * Response holding a list of games as plain strings under one TLV tag, named as those unavailable
 * for coupons. The getter returns the field itself, so a caller's changes show in the response.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

import java.util.ArrayList;

public class GetCouponGameResp extends BaseResp{
    
    @TLVAttribute(tag = 0x0132DF1C)
    private ArrayList<String> unavailableGamesList;

    public ArrayList<String> getUnavailableGamesList() {
        return unavailableGamesList;
    }

    public void setUnavailableGamesList(ArrayList<String> unavailableGamesList) {
        this.unavailableGamesList = unavailableGamesList;
    }
    
	
}
