/*
 * Resets a password using a phone verification code. resetPwd stores the phone, code and new
 * password and calls doRequest, which sends verification type 3 and the game code. The result
 * carries only the response code and message copied in by the base class.
 */
package com.pelterel.account.net;

import com.pelterel.account.net.beans.req.ResetPwdSdkReq;
import com.pelterel.account.net.beans.req.ResetPwdSdkResp;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.SHA256Util;
import com.pelterel.fd.codec.bean.BaseResp;

import java.util.UUID;

public class ResetPwdNetSrc extends AbstractNetSource<AbstractNetData, ResetPwdSdkReq, ResetPwdSdkResp> {
	private String phone;
	private String authCode;
	private String pwd;

	/**
	 * 重置密码请求
	 * 
	 * @param phone
	 * @param authCode
	 * @param pwd
	 */
	public void resetPwd(String phone, String authCode, String pwd) {
		this.phone = phone;
		this.authCode = authCode;
		this.pwd = pwd;
		doRequest();
	}

	@Override
	protected ResetPwdSdkReq getRequest() {
		ResetPwdSdkReq pwdsdkReq = new ResetPwdSdkReq();
		pwdsdkReq.setAuthCode(authCode);
		pwdsdkReq.setAuthCodeType(3);
		pwdsdkReq.setBindphone(phone);
		pwdsdkReq.setGameCode(JoloAccoutUtil.getGameCode());
		// A null password sends no password and no salt. Otherwise a fresh UUID salt is hashed
		// with the password, so repeated resets send different values.
		if (pwd != null) {
			String salt = UUID.randomUUID().toString();
			String rPassowrd = SHA256Util.sha_password_text_by_salt(pwd, salt);
			pwdsdkReq.setPassword(rPassowrd);
			pwdsdkReq.setSalt(salt);
		}
		return pwdsdkReq;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return ResetPwdSdkResp.class;
	}

	@Override
	protected AbstractNetData parseResp(ResetPwdSdkResp respData) {
		AbstractNetData ad = new AbstractNetData();
		return ad;
	}

	@Override
	public String getUrl() {
		return "https://pps.gamehub.example/resetpwdsdk";
	}

}
