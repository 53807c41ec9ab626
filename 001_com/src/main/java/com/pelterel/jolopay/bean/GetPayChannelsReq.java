/*
 * Request for the pay channels, stating the SDK version and SDK type as Integer tags. Both fields
 * start null until set.
 */
package com.pelterel.jolopay.bean;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class GetPayChannelsReq extends BaseReq {

	/**
	 * 平台SDK版本
	 */
	@TLVAttribute(tag = 20011027)
	private Integer paySdkVerInt;

	/**
	 * 平台SDK物理类型
	 */
	@TLVAttribute(tag = 20011028)
	private Integer paySdkType;

	public Integer getPaySdkVerInt() {
		return paySdkVerInt;
	}

	public void setPaySdkVerInt(Integer paySdkVerInt) {
		this.paySdkVerInt = paySdkVerInt;
	}

	public Integer getPaySdkType() {
		return paySdkType;
	}

	public void setPaySdkType(Integer paySdkType) {
		this.paySdkType = paySdkType;
	}

}
