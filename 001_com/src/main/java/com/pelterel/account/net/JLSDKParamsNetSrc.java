/*
 * Fetches the game's contact phone and QQ group for the current game code and returns them as
 * SDKParamsData.
 */
package com.pelterel.account.net;

import com.pelterel.account.net.beans.SDKParamsData;
import com.pelterel.account.net.beans.req.GetWebGameBasicReq;
import com.pelterel.account.net.beans.req.GetWebGameBasicResp;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.fd.codec.bean.BaseResp;

/**
 * 获取SDK 参数的数据源
 */
public class JLSDKParamsNetSrc extends AbstractNetSource<SDKParamsData, GetWebGameBasicReq, GetWebGameBasicResp> {

	@Override
	protected GetWebGameBasicReq getRequest() {
		GetWebGameBasicReq getWebGameBasicReq = new GetWebGameBasicReq();
		getWebGameBasicReq.setGameCode(JoloAccoutUtil.getGameCode());
		return getWebGameBasicReq;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetWebGameBasicResp.class;
	}

	@Override
	protected SDKParamsData parseResp(GetWebGameBasicResp respData) {
		SDKParamsData data = new SDKParamsData();
		// The base class never passes null here. A reply with empty fields still produces a
		// result, which is reported as success.
		if (null != respData) {
			data.setGamePhone(respData.getPhone());
			data.setGameQQ(respData.getQqGroup());
		}
		return data;
	}

	@Override
	public String getUrl() {
		return "https://gis.gamehub.example/getwebgamebasic";
	}

}
