package com.pelterel.account.net.datasource.modifypwd;

import com.pelterel.account.net.AbstractNetData;

/**
 * 修改密码
 */
public class ModifyPwdData extends AbstractNetData {
	
	/**
	 * 密码失效
	 */
	public static final int RESPONSE_CODE_INVALIDATE = 90030004;
	
	/**
	 * Password value returned by the server.
	 */
	public String password = null;
}
