/*
 * Bean for a pop-up web-game advertisement, with seven fields that are each bound to a
 * TLVAttribute tag and read and written only through plain getters and setters. Its id, title and
 * content use tags 10012252, 10012253 and 10012254. WebGameEmbedAd uses the same tags for its
 * matching fields, so the two types share those field codes.
 */
package com.pelterel.account.net.beans;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

import java.io.Serializable;

/**
 * 游戏中心中更多信息-网页游戏专区 弹出页广告
 */
public class WebGameAd implements Serializable {
	/**
	 * A fixed serialization version; changing it stops standard Java deserialization from reading
	 * instances serialized before the change.
	 */
	private static final long serialVersionUID = 1L;
	@TLVAttribute(tag = 10012252,charset="UTF-8")
	private String adId;// 广告id
	@TLVAttribute(tag = 10012253,charset="UTF-8")
	private String adTitle;// 广告标题
	@TLVAttribute(tag = 10012254,charset="UTF-8")
	private String adContent;// 广告内容
	/**
	 * A boxed Short with no charset, so it is null rather than zero when it was never set.
	 */
	@TLVAttribute(tag = 10012259)
	private Short adType;// 广告类型
	@TLVAttribute(tag = 10012258,charset="UTF-8")
	private String adImgUrl;// 广告图片Url
	@TLVAttribute(tag = 10012260,charset="UTF-8")
	private String adLinkUrl;// 广告点击进入Url
	@TLVAttribute(tag = 10012261,charset="UTF-8")
	private Short adLinkType;// 广告链接类型
	
	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public String getAdContent() {
		return adContent;
	}

	public void setAdContent(String adContent) {
		this.adContent = adContent;
	}


	public Short getAdType() {
		return adType;
	}

	public void setAdType(Short adType) {
		this.adType = adType;
	}

	public String getAdImgUrl() {
		return adImgUrl;
	}

	public void setAdImgUrl(String adImgUrl) {
		this.adImgUrl = adImgUrl;
	}

	public String getAdLinkUrl() {
		return adLinkUrl;
	}

	public void setAdLinkUrl(String adLinkUrl) {
		this.adLinkUrl = adLinkUrl;
	}

	public Short getAdLinkType() {
		return adLinkType;
	}

	public void setAdLinkType(Short adLinkType) {
		this.adLinkType = adLinkType;
	}

}
