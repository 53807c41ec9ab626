/*
 * Response bean that carries pay channels in two forms, a list of plain strings and a list of
 * PayChannel objects. The TLV annotation binds each list to its own tag, and both lists are added
 * to what BaseResp already holds.
 */
package com.pelterel.jolopay.bean;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

import java.util.ArrayList;

public class GetPayChannelsResp extends BaseResp {
	@TLVAttribute(tag = 20011000, description = "")
	private ArrayList<String> payChannel;
	
    /**
     * Structured form of the channels; PayChannel.toString returns only the channel name.
     */
    @TLVAttribute(tag = 10120010)
    private ArrayList<PayChannel> payChannelList;

    
	public ArrayList<String> getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(ArrayList<String> payChannel) {
		this.payChannel = payChannel;
	}

	public ArrayList<PayChannel> getPayChannelList() {
		return payChannelList;
	}

	public void setPayChannelList(ArrayList<PayChannel> payChannelList) {
		this.payChannelList = payChannelList;
	}

	
	
}
