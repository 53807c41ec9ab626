/*
 * Response carrying a list of UserMsg under one TLV tag, exposed directly through its getter and
 * setter.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.UserMsg;

import java.util.ArrayList;

public class GetUserMsgResp extends BaseResp {
	
	@TLVAttribute(tag = 0x009907CB)
	private ArrayList<UserMsg> userMsgList;

	public ArrayList<UserMsg> getUserMsgList() {
		return userMsgList;
	}

	public void setUserMsgList(ArrayList<UserMsg> userMsgList) {
		this.userMsgList = userMsgList;
	}
	
	
	
}
