/*
 * Binds a phone number to an account. bindPhone stores the user code, phone and verification code,
 * then doRequest sends them with verification type 2 and the game code. A successful reply carries
 * only the response code and message copied in by the base class.
 */
package com.pelterel.account.net;

import com.pelterel.account.net.beans.req.BindPhoneReq;
import com.pelterel.account.net.beans.req.BindPhoneResp;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.fd.codec.bean.BaseResp;

public class BindPhoneNetSrc extends AbstractNetSource<AbstractNetData, BindPhoneReq, BindPhoneResp> {

	/**
	 * 验证码
	 */
	private String authCode;
	/**
	 * 绑定手机号
	 */
	private String bindphone;

	private String usercode;

	@Override
	protected BindPhoneReq getRequest() {
		BindPhoneReq bindPhoneReq = new BindPhoneReq();
		bindPhoneReq.setAuthCode(authCode);
		bindPhoneReq.setBindphone(bindphone);
		// doRequest overwrites this with the stored user code when that is non-empty.
		bindPhoneReq.setUsercode(usercode);
		// Registration sends 1 and password reset sends 3.
		bindPhoneReq.setAuthCodeType(2);
		bindPhoneReq.setGameCode(JoloAccoutUtil.getGameCode());
		return bindPhoneReq;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return BindPhoneResp.class;
	}

	@Override
	protected AbstractNetData parseResp(BindPhoneResp respData) {
		AbstractNetData ad = new AbstractNetData();
		return ad;
	}

	@Override
	public String getUrl() {
		return "https://pps.gamehub.example/bindPhone";
	}

	/**
	 * 绑定手机号
	 * 
	 * @param usercode
	 * @param bindphone
	 * @param authCode
	 */
	public void bindPhone(String usercode, String bindphone, String authCode) {
		this.authCode = authCode;
		this.bindphone = bindphone;
		this.usercode = usercode;
		doRequest();
	}

}
