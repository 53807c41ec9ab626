/*
 * Asks the GIS server's getwebgamead endpoint for the web game ad that matches the current game
 * code, and turns the reply into SdkAdvInfo. The base class drives the call. This class only
 * builds the request and copies the ad's id, title and content.
 */
package com.pelterel.account.net;

import com.pelterel.account.constants.Constants;
import com.pelterel.account.net.beans.SdkAdvInfo;
import com.pelterel.account.net.beans.WebGameAd;
import com.pelterel.account.net.beans.req.GetWebGameAdReq;
import com.pelterel.account.net.beans.req.GetWebGameAdResp;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.fd.codec.bean.BaseResp;

public class SDKAdvInfoNetSrc extends
		AbstractNetSource<SdkAdvInfo, GetWebGameAdReq, GetWebGameAdResp> {
	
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
	protected SdkAdvInfo parseResp(GetWebGameAdResp resp) {
		SdkAdvInfo data = new SdkAdvInfo();
		if (resp == null)
			return data;
		WebGameAd gameAd = resp.getWebGameAd();
		// A reply without an ad still gives an empty SdkAdvInfo, not null, so the base class
		// reports success rather than failure.
		if (gameAd != null) {
			data.setAdId(gameAd.getAdId());
			data.setAdTitle(gameAd.getAdTitle());
			data.setAdContent(gameAd.getAdContent());
		}
		return data;
	}

	@Override
	public String getUrl() {
		return Constants.GIS_URL + "/getwebgamead";
	}

}
