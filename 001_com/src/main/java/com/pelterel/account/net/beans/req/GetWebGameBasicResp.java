/*
 * Response with two UTF-8 strings: a phone number under tag 1030 and a QQ group number under tag
 * 1031. Both are kept as text rather than as numbers.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class GetWebGameBasicResp extends BaseResp
{
	/**客服电话 */
	@TLVAttribute(tag = 1030,charset="UTF-8")
	private String phone;
	
	/**qq群号 */
	@TLVAttribute(tag = 1031,charset="UTF-8")
	private String qqGroup;

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getQqGroup()
	{
		return qqGroup;
	}

	public void setQqGroup(String qqGroup)
	{
		this.qqGroup = qqGroup;
	}
	
	
}
