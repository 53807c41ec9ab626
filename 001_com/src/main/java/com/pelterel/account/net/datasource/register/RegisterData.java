/*
 * Holds the outcome of a registration request; RegisterNetSource.parseResp fills every field from
 * the server response, except registerType, which it copies from its own request settings.
 */
package com.pelterel.account.net.datasource.register;

import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetData;

public class RegisterData extends AbstractNetData {
	
	/**短信内容*/
	public String smContent;
	
	/**短信发送的端口号*/
	public String smsPort;
	
	/**返回注册生成的密码*/
	public String visiblePassword;
	
	/**生成的User*/
	public UserBean user = null;
	
	/**游戏签名信息*/
	public String gameSignature;
	/**游戏签名之前的原始信息*/
	public String gameSignatureInfo;
	
	/**注册类型*/
	public int registerType;
	
	/**
	 * Fixed response codes for callers to compare against; nothing in this class reads them.
	 */
	public static final int RESPONSE_CODE_UNAME_EXIST = 90030003;
	public static final int RESPONSE_CODE_PHONE_EXIST = 90030111;
	
}
