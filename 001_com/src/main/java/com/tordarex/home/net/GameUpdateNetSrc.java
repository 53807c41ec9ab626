/*
 * Fetches the SDK forced-update configuration for the current game. request() calls the inherited
 * doRequest, which uses getRequest to build a request with only the game code, getRespClass to
 * name the decode type, and parseResp to pull the config out of the response.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.SdkForceUpdateConfig;
import com.tordarex.home.bean.req.GetSdkForceUpdateConfigReq;
import com.tordarex.home.bean.resp.GetSdkForceUpdateConfigResp;

/**
 * SDK强制更新配置
 * 
 */
public class GameUpdateNetSrc extends
		AbstractNetSource<SdkForceUpdateConfig, GetSdkForceUpdateConfigReq, GetSdkForceUpdateConfigResp> {

	@Override
	protected GetSdkForceUpdateConfigReq getRequest() {
		GetSdkForceUpdateConfigReq req = new GetSdkForceUpdateConfigReq();
		req.setGameCode(JoloAccoutUtil.getGameCode());
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetSdkForceUpdateConfigResp.class;
	}

	@Override
	protected SdkForceUpdateConfig parseResp(GetSdkForceUpdateConfigResp data) {
		SdkForceUpdateConfig config = new SdkForceUpdateConfig();
		// The object created on the previous line is discarded; the value returned is the
		// response's own SdkForceUpdateConfig, unchanged.
		config = data.getSdkForceUpdateConfig();
		return config;
	}

	@Override
	public String getUrl() {
		return "http://gis.service.example/getsdkforceupdateconfig";
	}

	public void request() {
		doRequest();
	}
}
