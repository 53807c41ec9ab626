/*
 * Defines the string keys used to pass account results, such as user name, id, session, signature,
 * real-name type, birth and certificate type.
 */
package com.pelterel.account;

import android.content.Intent;

public class Jolo {

	/**
	 * key
	 */
	public static final String USER_NAME = "user_name";
	public static final String USER_ID = "user_id";
	public static final String USER_SESSION = "user_session";
	public static final String GAME_SIGNATURE = "game_signature";
	public static final String SIGNATURE_STRING = "signature_string";
	// 实名认证类型
	public static final String REALNAME_TYPE = "realname_type";
	// 用户出生年月
	public static final String USER_INFORMATION_BIRTH = "user_information_birth";
	// 用户证件类型
	public static final String CERTIFICATE_TYPE = "certificate_type";
	/**
	 * Static slot shared across the whole process; whoever sets it receives account results as a
	 * result code plus an Intent.
	 */
	public static onAccountResult accountListener = null;

	/**
	 * result listener
	 */
	public interface onAccountResult {
		void onAccount(int resultCode, Intent data);
	}

}
