/*
 * Gathers the account module's shared constants: the server base addresses, minimum username and
 * password lengths, request codes for registering and binding a phone, verification-code types and
 * login types.
 */
package com.pelterel.account.constants;

public class Constants {

	// 地址
	/**
	 * 闪游账号（PPS）
	 */
	public static final String PPS_URL = "http://pps.account-service.example";
	/**
	 * Base address for GIS calls. SDKAdvInfoNetSrc appends the getwebgamead path to it.
	 */
	public static final String GIS_URL = "http://gis.account-service.example";
	// 限定
	public static final int USERNAME_MIN_LEN = 6;
	public static final int PASSWORD_MIN_LEN = 6;
	// CODE
	/**
	 * 注册请求
	 */
	public static final int REQUEST_CODE_REGISTER = 100;
	/**
	 * 绑定手机请求
	 */
	public static final int REQUEST_CODE_BIND_PHONE = 101;
	// 验证码类型
	/**
	 * 注册
	 */
	public static final int AUTH_TYPE_REGISTER = 1;
	/**
	 * 绑定手机
	 */
	public static final int AUTH_TYPE_BIND_PHONE = 2;
	/**
	 * 重置密码
	 */
	public static final int AUTH_TYPE_RESET_PWD = 3;

	/**
	 * 普通登录
	 */
	public static final short TYPE_MENUAL = 0;
	/**
	 * 自动登录
	 */
	public static final short TYPE_AUTO = 1;
	/**
	 * 手机第一次登录
	 */
	public static final short TYPE_PHONE = 2;

	
}
