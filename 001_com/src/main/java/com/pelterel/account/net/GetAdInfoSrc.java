/*
 * Fetches the ad list for the current game code. Callers use doRequest directly, because the
 * request needs no other input.
 */
package com.pelterel.account.net;

import com.pelterel.account.net.beans.req.GetSdkAdReq;
import com.pelterel.account.net.beans.req.GetSdkAdResp;
import com.pelterel.account.net.beans.req.SdkAdInfoData;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.fd.codec.bean.BaseResp;

/**
 * 获取广告
 */
public class GetAdInfoSrc extends AbstractNetSource<SdkAdInfoData, GetSdkAdReq, GetSdkAdResp> {

	@Override
	protected GetSdkAdReq getRequest() {
		GetSdkAdReq getAuthCodeReq = new GetSdkAdReq();
		getAuthCodeReq.setGameCode(JoloAccoutUtil.getGameCode());
		return getAuthCodeReq;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetSdkAdResp.class;
	}

	@Override
	protected SdkAdInfoData parseResp(GetSdkAdResp respData) {
		SdkAdInfoData sdkAdReq = new SdkAdInfoData();
		// The list reference is copied as returned. respData cannot be null here, because the base
		// class checks it before calling parseResp.
		sdkAdReq.list = respData.getSdkAdList();
		return sdkAdReq;
	}

	@Override
	public String getUrl() {
		return "https://gis.gamehub.example/getsdkad";
	}

}
