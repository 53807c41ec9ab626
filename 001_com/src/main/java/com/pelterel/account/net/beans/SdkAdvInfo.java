/*
 * Groups one WebGameAd and one WebGameEmbedAd under AbstractNetData. GetWebGameAdResp holds the
 * same pair with tags, but here neither field carries a TLVAttribute tag.
 */
package com.pelterel.account.net.beans;

import com.pelterel.account.net.AbstractNetData;

public class SdkAdvInfo extends AbstractNetData {
	private WebGameAd webGameAd;// 网页游戏

	private WebGameEmbedAd webGameEmbedAd;// 网页游戏内嵌展示广告信息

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
