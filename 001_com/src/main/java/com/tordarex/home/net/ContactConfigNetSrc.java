/*
 * Fetches the contact configuration for the current game from a fixed URL. request() hands over to
 * the inherited doRequest, which uses getRequest to build a request carrying only the game code,
 * getRespClass to pick the type to decode into, and parseResp to extract the result.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.ContactConfig;
import com.tordarex.home.bean.req.GetContactConfigReq;
import com.tordarex.home.bean.resp.GetContactConfigResp;

public class ContactConfigNetSrc extends AbstractNetSource<ContactConfig, GetContactConfigReq, GetContactConfigResp>
{

	@Override
	protected GetContactConfigReq getRequest() 
	{
		GetContactConfigReq req = new GetContactConfigReq();
		req.setGameCode(JoloAccoutUtil.getGameCode());
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() 
	{
		return GetContactConfigResp.class;
	}

	@Override
	protected ContactConfig parseResp(GetContactConfigResp data) 
	{
		ContactConfig config = new ContactConfig();
		// The newly built object is replaced at once, so the result is exactly whatever the
		// response's getContactConfig returns.
		config = data.getContactConfig();
		return config;
	}

	@Override
	public String getUrl() {
		return "http://gis.service.example/getcontactconfig";
	}
	
	public void request()
	{
		doRequest();
	}
}
