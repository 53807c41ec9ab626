/*
 * Response bean that holds one WebGameAd, read from TLVAttribute tag 10120006, with a plain getter
 * and setter.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.account.net.beans.WebGameAd;
import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class GetWebGameAdResp extends BaseResp{

	@TLVAttribute(tag=10120006)
	private WebGameAd webGameAd;

	public WebGameAd getWebGameAd() {
		return webGameAd;
	}

	public void setWebGameAd(WebGameAd webGameAd) {
		this.webGameAd = webGameAd;
	}
}
