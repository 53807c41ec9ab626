/*
 * Registers and logs in by phone. doReigsterPhone stores the verification code, phone and password
 * and calls doRequest. getRequest hashes the password with a fresh random salt and sends both. The
 * reply becomes RegisterData, holding the user with its session id, the SMS content and port, the
 * URL-decoded game signature fields, and register type 2.
 */
package com.pelterel.account.net;

import android.net.Uri;

import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.beans.User;
import com.pelterel.account.net.beans.req.RegistPhoneReq;
import com.pelterel.account.net.beans.req.RegistPhoneResp;
import com.pelterel.account.net.datasource.register.RegisterData;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.SHA256Util;
import com.pelterel.fd.codec.bean.BaseResp;

import java.util.UUID;

public class RegisterByPhoneNetSrc extends AbstractNetSource<RegisterData, RegistPhoneReq, RegistPhoneResp> {
	/**
	 * 验证码
	 */
	private String authCode;

	private String pwd;
	
	private String phone;

	@Override
	protected RegistPhoneReq getRequest() {
		RegistPhoneReq req = new RegistPhoneReq();
		req.setAuthCode(authCode);
		req.setAuthCodeType(1);
		req.setGameCode(JoloAccoutUtil.getGameCode());
		User user = new User();
		// With no password the user also carries no phone number, because bindphone is set only in
		// the else branch.
		if (pwd == null) {
			user.setPassword(null);
		} else {
			// A new UUID salt is made for each request, so the same password gives a different
			// hash each time; the salt is sent along with the hash.
			String salt = UUID.randomUUID().toString();
			String password = SHA256Util.sha_password_text_by_salt(pwd, salt);
			user.setPassword(password);
			user.setSalt(salt);
			user.setBindphone(phone);
		}
		req.setUser(user);
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return RegistPhoneResp.class;
	}

	@Override
	protected RegisterData parseResp(RegistPhoneResp respData) {
		RegisterData sdkRegData = new RegisterData();
		sdkRegData.smContent = respData.getSmContent();
		sdkRegData.smsPort = respData.getSmsPort();
		sdkRegData.user = UserBean.convertUser(respData.getUser(), respData.getSessionid());
		String gameSignature = respData.getGameSignature();
		// Uri.decode turns percent escapes back into characters; for example, %3D becomes =.
		sdkRegData.gameSignature = Uri.decode(gameSignature);
		String gameSignatureInfo = respData.getGameSignatureInfo();
		sdkRegData.gameSignatureInfo = Uri.decode(gameSignatureInfo);
		// 手机号注册
		sdkRegData.registerType = 2;
		return sdkRegData;
	}

	@Override
	public String getUrl() {
		return "https://pps.gamehub.example/registPhone";
	}

	/**
	 * 手机号注册登录
	 * 
	 * @param authCode
	 * @param phone
	 * @param pwd
	 */
	public void doReigsterPhone(String authCode, String phone, String pwd) {
		this.authCode = authCode;
		this.phone = phone;
		this.pwd = pwd;
		doRequest();
	}

}
