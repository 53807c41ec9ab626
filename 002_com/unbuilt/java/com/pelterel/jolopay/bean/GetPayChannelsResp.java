/*
 * Response bean holding a list of pay channel strings under TLV tag 20011000; the list stays null
 * until set.
 */
package com.pelterel.jolopay.bean;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

import java.util.ArrayList;

public class GetPayChannelsResp extends BaseResp {

	@TLVAttribute(tag=20011000, description="")
	private ArrayList<String> payChannel ;

	public ArrayList<String> getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(ArrayList<String> payChannel) {
		this.payChannel = payChannel;
	}
}
