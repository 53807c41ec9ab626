/*
 * Builds a registration request from a user name, password, register type and game code, and maps
 * the server response into a RegisterData. The fields are set through the constructors or setters
 * before the base class calls getRequest, so the setters must run before a request is issued. When
 * a password is present, only a salted SHA-256 hash of it and its salt leave this class. parseResp
 * stores the request's own registType in the result, so the caller can tell which kind of
 * registration produced it.
 */
package com.pelterel.account.net.datasource.register;

import android.net.Uri;

import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.net.beans.User;
import com.pelterel.account.net.beans.req.RegistReq;
import com.pelterel.account.net.beans.req.RegistResp;
import com.pelterel.account.util.SHA256Util;
import com.pelterel.fd.codec.bean.BaseResp;

import java.util.UUID;

public class RegisterNetSource extends AbstractNetSource<RegisterData, RegistReq, RegistResp> {

	
	/**
	 * Stays 0 when the no-argument or name/password constructor is used and setRegistType is never
	 * called.
	 */
	private short registType; 
	private String userName = null;
	private String pwd = null;
	private String gamecode;
	
	public RegisterNetSource(short type) {
		registType = type;
	}
	
	public RegisterNetSource() {
		
	}
	public RegisterNetSource(String name, String password) {
		userName = name;
		pwd = password;
	}
	
	public void setRegistType(short type) {
		registType = type;
	}
	
	public void setUserNameAndPwd(String name, String password) {
		userName = name;
		pwd = password;
	}
	
	@Override
	protected RegistReq getRequest() {
		RegistReq req = new RegistReq();
		
		User user = new User();
		user.setUsername(userName);
		
		// A null password, as auto registration passes, sends no password and no salt at all.
		if(pwd == null) {
			user.setPassword(null);
		} else {
			// A fresh random UUID salt for each request makes the same password hash differently
			// on every call, so the salt is sent with the hash.
			String salt = UUID.randomUUID().toString();
			user.setPassword(SHA256Util.sha_password_text_by_salt(pwd, salt));
			user.setSalt(salt);
		}
		
		req.setRegistType(registType);
		req.setUser(user);
		req.setGameCode(gamecode);
		
		return req;
	}

	@Override
	protected RegisterData parseResp(RegistResp resp) {
		RegisterData data = new RegisterData();
		data.smContent = resp.getSmContent();
		data.smsPort = resp.getSmsPort();
		data.visiblePassword = resp.getPassword();
		data.user = UserBean.convertUser(resp.getUser(), resp.getSessionid()) ;
		String signature = resp.getGameSignature();
		// The signature fields are percent-decoded here, so RegisterData holds plain text.
		data.gameSignature = Uri.decode(signature);
		String signatureInfo = resp.getGameSignatureInfo();
		data.gameSignatureInfo = Uri.decode(signatureInfo);
		// The server response is not consulted for this value; it comes from the type the request
		// was built with.
		data.registerType = registType;
		
		return data;
	}

	@Override
	public String getUrl() {
		return "https://pps.account.example/regist";
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return RegistResp.class;
	}

	/**
	 * Until this is called, the request carries a null game code.
	 */
	public void setGameCode(String inGameCode)
	{
		this.gamecode = inGameCode;
	}
	
	
}
