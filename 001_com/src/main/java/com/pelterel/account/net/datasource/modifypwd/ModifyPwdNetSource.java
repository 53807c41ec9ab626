/*
 * Builds password-change requests and maps the response to ModifyPwdData. getRequest reads the
 * user name, old and new passwords and game code set on this instance. The old password goes out
 * hashed once with SHA-256 and also AES-encrypted. The new password is hashed with a fresh random
 * salt, and the request carries that salt. gameCode is set only through setGameCode, so it is null
 * unless that is called first.
 */
package com.pelterel.account.net.datasource.modifypwd;

import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.net.beans.req.ModifyPasswordReq;
import com.pelterel.account.net.beans.req.ModifyPasswordResp;
import com.pelterel.account.util.EncryptAes;
import com.pelterel.account.util.SHA256Util;
import com.pelterel.fd.codec.bean.BaseResp;

import java.util.UUID;

public class ModifyPwdNetSource extends AbstractNetSource<ModifyPwdData, ModifyPasswordReq, ModifyPasswordResp> {
	
	private String oldPwd = null;
	private String newPwd = null;
	private String gameCode = null;
	private String userName = null;
	
	public ModifyPwdNetSource() {
		
	}
	
	public ModifyPwdNetSource(String userName, String oldPwd, String newPwd) {
		this.oldPwd = oldPwd;
		this.newPwd = newPwd;
		this.userName = userName;
	}
	
	public void setOldAndNewPwd(String userName, String oldPwd, String newPwd) {
		this.oldPwd = oldPwd;
		this.newPwd = newPwd;
		this.userName = userName;
	}

	@Override
	protected ModifyPasswordReq getRequest() {
		ModifyPasswordReq req = new ModifyPasswordReq();
		req.setPassword(SHA256Util.sha_password_once(oldPwd));
		// A new UUID is made on every call, so two requests for the same new password carry
		// different salts and hashes.
		String salt = UUID.randomUUID().toString();
		req.setNewPassword(SHA256Util.sha_password_text_by_salt(newPwd, salt));
		req.setSalt(salt);
		req.setPassword_text(EncryptAes.encryptPassword(oldPwd));
		req.setGameCode(gameCode);
		req.setUsername(userName);
		return req;
	}

	@Override
	protected ModifyPwdData parseResp(ModifyPasswordResp resp) {
		ModifyPwdData data = new ModifyPwdData();
		// Only the response password is copied into the result.
		data.password = resp.getPassword();
		return data;
	}

	@Override
	public String getUrl() {
		return "https://pps.gameportal.example/modifyPassword";
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return ModifyPasswordResp.class;
	}


	public void setGameCode(String inGameCode) {
		this.gameCode = inGameCode;
	}
}
