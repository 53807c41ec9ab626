/*
 * Response holding one tagged list of SdkAd entries. The getter returns the held list itself, so
 * changes a caller makes to it show here.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

import java.util.ArrayList;

public class GetSdkAdResp extends BaseResp {
	
	/**
	 * 广告标签
	 */
	@TLVAttribute(tag = 10120017)
	private ArrayList<SdkAd> sdkAdList;

	public ArrayList<SdkAd> getSdkAdList() {
		return sdkAdList;
	}

	public void setSdkAdList(ArrayList<SdkAd> sdkAdList) {
		this.sdkAdList = sdkAdList;
	}
	
	
}
