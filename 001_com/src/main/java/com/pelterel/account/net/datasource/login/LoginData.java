/*
 * Result of a login call, filled in by LoginNetSource.parseResp.
 */
package com.pelterel.account.net.datasource.login;

import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetData;

/**
 * 用户登录（包括自动登录，手动登录，记住密码登录）。
 */
public class LoginData extends AbstractNetData {
	
	/**
	 * 用户名不存在
	 */
	public static final int RESPONSE_CODE_UNAME_NOT_EXIST = 90030002;
	
	/**
	 * 密码错误
	 */
	public static final int RESPONSE_CODE_PWD_ERROR = 90030004;
	/**
	 * 登录失败
	 */
	public static final int RESPONSE_CODE_LOGIN_FAILED = 90030000;

	/**
	 * Null until parseResp builds it from the response user and session id.
	 */
	public UserBean user = null;
	
	/**
	 * Stored after URI decoding by parseResp.
	 */
	public String gameSignature;
	
	/**
	 * Also URI-decoded by parseResp.
	 */
	public String gameSignatureInfo;

}
