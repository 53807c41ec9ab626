/*
 * Wraps one SdkConfig bound to its TLV tag, exposed through a plain getter and setter on top of
 * BaseResp.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.SdkConfig;

public class GetSdkConfigResp  extends BaseResp {
    
	@TLVAttribute(tag = 0x009A6B4F)
	private SdkConfig sdkConfig;

	public SdkConfig getSdkConfig() {
		return sdkConfig;
	}

	public void setSdkConfig(SdkConfig sdkConfig) {
		this.sdkConfig = sdkConfig;
	}
	
}
