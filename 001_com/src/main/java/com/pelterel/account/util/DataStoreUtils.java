/*
 * Keeps string values in the private "TordaRex" preferences, with helpers to save, read and remove
 * ad entries. Missing keys read as the empty DEFAULT_VALUE, and flags are stored as the strings
 * SP_TRUE and SP_FALSE.
 */
package com.pelterel.account.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DataStoreUtils {

	public final static String FILE_NAME = "TordaRex";
	public final static String SP_TRUE = "true";
	public final static String SP_FALSE = "false";
	public final static String DEFAULT_VALUE = "";

	public final static String LAST_AUTO_REGISTER = "l_auto_reg";
	public final static String LAST_LOGIN_ACCOUNT_TYPE = "account_type";

	/**
	 * 保存到缓存 从本地Share保存获取
	 */
	public static void saveLocalInfo(Context ctx, String name, String value) {
		// getSharedPreferences is called on every use, with no caching in this class.
		SharedPreferences share = ctx.getSharedPreferences(FILE_NAME, ctx.MODE_PRIVATE);
		if (share != null) {
			share.edit().putString(name, value).apply();
		}
	}

	/**
	 * 读出缓存 从本地Share保存获取
	 */
	public static String readLocalInfo(Context ctx, String name) {
		// Unset keys return "" rather than null, so callers can compare without a null check.
		String result = "";
		SharedPreferences share = ctx.getSharedPreferences(FILE_NAME, ctx.MODE_PRIVATE);
		if (share != null) {
			result = share.getString(name, DEFAULT_VALUE);
		}
		return result;
	}

	/**
	 * 清掉广告数据
	 */
	public static void cleanAdInfo(Context ctx) {
		SharedPreferences share = ctx.getSharedPreferences(FILE_NAME, ctx.MODE_PRIVATE);
		// Each key is checked first so that only present keys get a removal edit; each removal is
		// applied separately.
		if (share.contains("login_adv"))
			share.edit().remove("login_adv").apply();
		if (share.contains("logout_adv"))
			share.edit().remove("logout_adv").apply();
		if (share.contains("gift_adv"))
			share.edit().remove("gift_adv").apply();
	}

}
