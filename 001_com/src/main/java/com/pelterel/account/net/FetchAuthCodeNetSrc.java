/*
 * Asks the server to send a verification code. fetchAuthCode stores the code type and phone number
 * and calls doRequest, which builds the request from them. The result holds only the response code
 * and message copied in by the base class.
 */
package com.pelterel.account.net;

import com.pelterel.account.net.beans.req.GetAuthCodeReq;
import com.pelterel.account.net.beans.req.GetAuthCodeResp;
import com.pelterel.fd.codec.bean.BaseResp;

/**
 * 获取验证码
 */
public class FetchAuthCodeNetSrc extends AbstractNetSource<AbstractNetData, GetAuthCodeReq, GetAuthCodeResp> {

	private int authCodeType;
	private String bindphone;

	@Override
	protected GetAuthCodeReq getRequest() {
		GetAuthCodeReq getAuthCodeReq = new GetAuthCodeReq();
		// The caller chooses the type; the other sources send 1 to register, 2 to bind and 3 to
		// reset.
		getAuthCodeReq.setAuthCodeType(authCodeType);
		getAuthCodeReq.setBindphone(bindphone);
		return getAuthCodeReq;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetAuthCodeResp.class;
	}

	@Override
	protected AbstractNetData parseResp(GetAuthCodeResp respData) {
		AbstractNetData ad = new AbstractNetData();
		return ad;
	}

	@Override
	public String getUrl() {
		return "https://pps.gamehub.example/getauthcode";
	}

	/**
	 * @param authCodeType
	 *            验证码类型
	 * @param bindPhone
	 *            手机号
	 */
	public void fetchAuthCode(int authCodeType, String bindPhone) {
		this.authCodeType = authCodeType;
		bindphone = bindPhone;
		doRequest();
	}

}
