/*
 * Saves and reads string values by key in one SharedPreferences file. Missing keys and unavailable
 * preferences both read back as DEFAULT_VALUE.
 */
package com.pelterel.account.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live as strings in the private "TordaRex" preferences file; booleans are stored as
 * SP_TRUE/SP_FALSE text.
 */
public class DataStoreUtils {
	public final static String FILE_NAME = "TordaRex";
	public static final String SP_TRUE = "true";
	public static final String SP_FALSE = "false";
	public static final String DEFAULT_VALUE = "";
	public static final String LAST_AUTO_REGISTER = "l_auto_reg";

	public static void saveLocalInfo(Context ctx, String key, String value) {
		SharedPreferences share = ctx.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		if (null != share) {
			// apply() updates memory at once and writes to disk in the background, so this method
			// reports no result.
			share.edit().putString(key, value).apply();
		}
	}

	public static String readLocalInfo(Context ctx, String key) {
		SharedPreferences share = ctx.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		if (null != share) {
			return share.getString(key, DEFAULT_VALUE);
		}
		return DEFAULT_VALUE;
	}
}
