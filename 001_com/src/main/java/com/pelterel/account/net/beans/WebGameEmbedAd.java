/*
 * Bean for an embedded web-game advertisement, with five UTF-8 string fields that are each bound
 * to a TLVAttribute tag. It reuses the WebGameAd tags 10012252, 10012253 and 10012254 for id,
 * title and content, and adds its own tags for a small and a big image. No serialVersionUID is
 * declared, so the serialized version follows the shape of the class.
 */
package com.pelterel.account.net.beans;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

import java.io.Serializable;

/**
 * 游戏中心中更多信息-网页游戏专区 内嵌页广告
 */
public class WebGameEmbedAd implements Serializable{
	
	@TLVAttribute(tag = 10012252,charset="UTF-8")
	private String adId;// 广告id
	@TLVAttribute(tag = 10012253,charset="UTF-8")
	private String adTitle;// 广告标题
	@TLVAttribute(tag = 10012256,charset="UTF-8")
	private String adImgSmall;// 广告图标
	@TLVAttribute(tag = 10012257,charset="UTF-8")
	private String adImgBig;// 广告图片
	@TLVAttribute(tag = 10012254,charset="UTF-8")
	private String adContent;// 广告内容
	
	
	/**
	 * Lists all five fields by name, and any field that is null prints as the text null.
	 */
	@Override
	public String toString() {
		return "WebGameEmbedAd [adId=" + adId + ", adTitle=" + adTitle + ", adImgSmall=" + adImgSmall + ", adImgBig="
				+ adImgBig + ", adContent=" + adContent + "]";
	}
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
	public String getAdImgSmall() {
		return adImgSmall;
	}
	public void setAdImgSmall(String adImgSmall) {
		this.adImgSmall = adImgSmall;
	}
	public String getAdImgBig() {
		return adImgBig;
	}
	public void setAdImgBig(String adImgBig) {
		this.adImgBig = adImgBig;
	}
	public String getAdContent() {
		return adContent;
	}
	public void setAdContent(String adContent) {
		this.adContent = adContent;
	}
	


	
}
