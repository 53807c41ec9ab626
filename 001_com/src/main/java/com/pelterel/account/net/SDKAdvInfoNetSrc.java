/*
 * Fetches two ad values for the current game code, the web game ad and the embedded ad, and
 * returns them as SdkAdvInfo.
 */
package com.pelterel.account.net;

import com.pelterel.account.net.beans.SdkAdvInfo;
import com.pelterel.account.net.beans.req.GetWebGameAdReq;
import com.pelterel.account.net.beans.req.GetWebGameAdResp;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.fd.codec.bean.BaseResp;

/**
 * 获取SDK广告
 */
public class SDKAdvInfoNetSrc extends AbstractNetSource<SdkAdvInfo, GetWebGameAdReq, GetWebGameAdResp> {

	@Override
	protected GetWebGameAdReq getRequest() {
		GetWebGameAdReq req = new GetWebGameAdReq();
		req.setGameCode(JoloAccoutUtil.getGameCode());
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetWebGameAdResp.class;
	}

	@Override
	protected SdkAdvInfo parseResp(GetWebGameAdResp respData) {
		SdkAdvInfo adv = new SdkAdvInfo();
		// The base class never passes null here. If the reply fields are null, the result just
		// holds nulls and is still reported as success.
		if (respData != null) {
			adv.setWebGameAd(respData.getWebGameAd());
			adv.setWebGameEmbedAd(respData.getWebGameEmbedAd());
		}
		return adv;
	}

	@Override
	public String getUrl() {
		return "https://gis.gamehub.example/getwebgamead";
	}

}
