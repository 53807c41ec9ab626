/*
 * Keeps the registered account number and password in the private "jolo_account" preferences.
 * saveAccount overwrites both keys in one edit, and clearAccount wipes every key in that file.
 */
package com.pelterel.account.util;

import android.content.Context;
import android.content.SharedPreferences;

/** 
* @ClassName: AccountSPManager 
* @Description: 账号的缓存管理
*
*/
public class AccountSPManager {
	
	private static SharedPreferences getSP(Context context){
		SharedPreferences sp = context.getSharedPreferences("jolo_account", Context.MODE_PRIVATE);
		return sp;
	}
	
	/** 
	* @param context
	* @param accountNum
	* @param password 
	* @Description: 保存注册的账号
	*/
	public static void saveAccount(Context context,String accountNum,String password){
		// apply() updates the in-memory preferences at once and writes to disk in the background.
		getSP(context).edit()
					  .putString("account", accountNum)
					  .putString("password", password)
					  .apply();
	}
	
	public static void clearAccount(Context context){
		getSP(context).edit().clear().apply();
	}

}
