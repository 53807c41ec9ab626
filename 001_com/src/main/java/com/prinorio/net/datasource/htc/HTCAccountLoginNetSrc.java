/*
 * Sends a login request built from four account values plus the game code, and turns the reply
 * into LoginData. loginHTCAccount stores the values in fields and then calls doRequest. The
 * inherited request flow is expected to call getRequest, which reads those fields, and to pass the
 * response typed by getRespClass to parseResp. The fields keep their values between calls, so each
 * login overwrites the previous ones.
 */
package com.prinorio.net.datasource.htc;

import android.net.Uri;

import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.net.beans.req.HtcLoginReq;
import com.pelterel.account.net.beans.req.HtcLoginResp;
import com.pelterel.account.net.datasource.login.LoginData;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.fd.codec.bean.BaseResp;

/**
 * Desc: htc账号登录接口
 */
public class HTCAccountLoginNetSrc extends AbstractNetSource<LoginData, HtcLoginReq, HtcLoginResp> {

	private String accountId;
	private String accountName;
	private String accountEmail;
	private String accountToken;


	@Override
	protected HtcLoginReq getRequest() {
		HtcLoginReq req = new HtcLoginReq();
		req.setAccountId(accountId);
		req.setAccountName(accountName);
		req.setAppEmail(accountEmail);
		req.setAppToken(accountToken);
		req.setGameCode(JoloAccoutUtil.getGameCode());
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return HtcLoginResp.class;
	}

	@Override
	protected LoginData parseResp(HtcLoginResp rst) {
		LoginData data = new LoginData();
		// The user is built from both the user object and the session id of the same response.
		data.user = UserBean.convertUser(rst.getUser(), rst.getSessionid());
		data.gameSignature = Uri.decode(rst.getGameSignature());
		data.gameSignatureInfo = Uri.decode(rst.getGameSignatureInfo());
		// A null user discards the whole result, so callers get null rather than signatures
		// without a user.
		if (data.user==null) return null;
		return data;
	}

	@Override
	public String getUrl() {
		return "https://login.example/htclogin";
	}

	public void loginHTCAccount(String accountId, String accountName, String accountEmail, String accountToken){
		this.accountId = accountId;
		this.accountName = accountName;
		this.accountEmail = accountEmail;
		this.accountToken = accountToken;
		doRequest();
	}
}
