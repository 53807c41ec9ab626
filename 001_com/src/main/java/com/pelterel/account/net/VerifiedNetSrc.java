/*
 * Submits real-name verification. verified stores the user name, real name, card number and
 * certificate type, then doRequest sends them with the current session id. The reply's
 * authentication status and details come back as UserAuthenData.
 */
package com.pelterel.account.net;

import android.util.Log;

import com.pelterel.account.net.beans.req.SubmitRealnameCertificationReq;
import com.pelterel.account.net.beans.req.SubmitRealnameCertificationResp;
import com.pelterel.account.net.datasource.verified.UserAuthenData;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.fd.codec.bean.BaseResp;

/**
 * 实名认证
 *
 */
public class VerifiedNetSrc extends AbstractNetSource<UserAuthenData, SubmitRealnameCertificationReq, SubmitRealnameCertificationResp> {

	private String username;
	private String realname;
	private String cardno;
	private int certificateType;

	@Override
	protected SubmitRealnameCertificationReq getRequest() {
		SubmitRealnameCertificationReq req = new SubmitRealnameCertificationReq();
		req.setUsername(username);
		req.setRealname(realname);
		req.setCardno(cardno);
		// The int is narrowed to a short, so values outside -32768 to 32767 wrap; for example,
		// 65537 becomes 1.
		req.setCertificateType((short) certificateType);
		// The session id is read when the request is built inside doRequest. An expired session
		// comes back as WHAT_NOT_LOGIN and never reaches parseResp.
		req.setSessionid(JoloAccoutUtil.getSessionId());
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return SubmitRealnameCertificationResp.class;
	}

	@Override
	public String getUrl() {
		return "https://gis.gamehub.example/submitrealnamecertification";
	}

	/**
	 * 实名认证
	 * 
	 * @param userName
	 * @param realName
	 * @param cardNo
	 * @param certificateType
	 */
	public void verified(String userName, String realName, String cardNo, int certificateType) {
		this.username = userName;
		this.realname = realName;
		this.cardno = cardNo;
		this.certificateType = certificateType;
		doRequest();
	}

	@Override
	protected UserAuthenData parseResp(SubmitRealnameCertificationResp respData) {
		Log.e("UserAuthenData", "返回数据了");
		UserAuthenData mUserAuthenData = new UserAuthenData();
		// respData is never null here, because the base class checks the decoded reply before
		// calling parseResp.
		mUserAuthenData.authenStatus = respData.getAuthenStatus();
		mUserAuthenData.userAuthen = respData.getUserAuthen();
		return mUserAuthenData;
	}

}
