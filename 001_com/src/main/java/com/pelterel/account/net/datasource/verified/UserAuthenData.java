/*
 * Carries the result of a user authentication request: the returned authentication details, a
 * boxed status that can be null, and a fixed login-failure code.
 */
package com.pelterel.account.net.datasource.verified;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.beans.UserAuthen;

public class UserAuthenData extends AbstractNetData {
	public static final int RESPONSE_CODE_LOGIN_FAILED = 90030000;
	
	//用户认证信息
	public UserAuthen userAuthen ;
	
	//认证是否成功和失败
	public Short authenStatus;
	
}
