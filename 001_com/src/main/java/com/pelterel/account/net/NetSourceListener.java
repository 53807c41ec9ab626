/*
 * Receives each outcome as a code plus payload: the parsed data on success, and a message string
 * or null otherwise.
 */
package com.pelterel.account.net;

public interface NetSourceListener<T> {
	//网络访问成功并且解析出正确的数据
	public static final int WHAT_SUCCESS= 100;
	//网络访问失败
	public static final int WHAT_NETERR = 110;
	//登陆过期
	public static final int WHAT_NOT_LOGIN = 90030000;
	//session过期
	public static final int WHAT_SESSION_OUT_DATE = 90030007;
	public void sendMessage(int what, Object obj);
}
