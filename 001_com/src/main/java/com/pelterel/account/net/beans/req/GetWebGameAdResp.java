/*
 * Response pairing a pop-up WebGameAd under tag 10120006 with an embedded WebGameEmbedAd under tag
 * 10120009. Either one stays null if it is never set.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.account.net.beans.WebGameAd;
import com.pelterel.account.net.beans.WebGameEmbedAd;
import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class GetWebGameAdResp extends BaseResp {
	
	/**
	 * The inner id, title and content tags of the two ad types coincide, so these distinct outer
	 * tags are what separate the two ads.
	 */
	@TLVAttribute(tag = 10120006)
	private WebGameAd webGameAd;// 网页游戏专区弹出页广告信息
	
	@TLVAttribute(tag = 10120009)
	private WebGameEmbedAd webGameEmbedAd;// 网页游戏专区内嵌页广告信息
	
	public WebGameAd getWebGameAd() {
		return webGameAd;
	}

	public void setWebGameAd(WebGameAd webGameAd) {
		this.webGameAd = webGameAd;
	}

	public WebGameEmbedAd getWebGameEmbedAd() {
		return webGameEmbedAd;
	}

	public void setWebGameEmbedAd(WebGameEmbedAd webGameEmbedAd) {
		this.webGameEmbedAd = webGameEmbedAd;
	}

	
}
