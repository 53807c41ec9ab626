/*
 * Holds the account SDK's process-wide state in static fields: the current user, the list of saved
 * accounts, the game code, client info and the activity theme. initJoloAccountUtil must run first.
 * It loads the accounts from the DAO, opens the database and marks the class as initialised. Each
 * login goes through updateCurUserInfo. That call writes to the DAO and moves the account to index
 * 0, so getLastLoginAccount returns the most recent login. removePwd and deleteUserInfo find an
 * account by user name or bound phone. removePwd also falls back to the user code. The in-memory
 * list and the database are kept in step on each change.
 */
package com.pelterel.account.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.pelterel.account.Jolo;
import com.pelterel.account.JoloAccount;
import com.pelterel.account.beans.ClientInfo;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.db.JlADBHelper;
import com.pelterel.account.db.JlAccountDAO;
import com.pelterel.account.ui.datamgr.JLSDKAdvInfoDataMgr;
import com.pelterel.account.ui.datamgr.JLSDKParamsDataMgr;

import java.util.ArrayList;
import java.util.Iterator;

public class JoloAccoutUtil {
	/**
	 * 系统是否已经初始化
	 */
	static private boolean hasInit = false;

	/**
	 * Account SDK当前的用户
	 */
	static private UserBean curUser;

	/**
	 * Account SDK所管理的所有账户
	 */
	static private ArrayList<JoloAccount> accounts;

	/**
	 * Jolo SDK 的游戏ID
	 */
	static private String gameCode;

	/**
	 * 手机渠道号，版本号等信息
	 */
	static private ClientInfo clinetInfo;

	/**
	 * 活动的主题
	 */
	private static int activityTheme;

	public static UserBean getCurUser() {
		return curUser;
	}

	/**
	 * Linear scan; entries with no user are skipped. A null or empty list gives null.
	 */
	private static JoloAccount getAccountByUserCode(String userCode) {
		if (accounts == null || accounts.isEmpty()) {
			return null;
		}
		for (JoloAccount account : accounts) {
			UserBean user = account.getUser();
			if (user == null) {
				continue;
			}
			if (user.userCode.equals(userCode)) {
				return account;
			}
		}
		return null;
	}

	/**
	 * A match on either the user name or the bound phone counts, so a phone number can stand in
	 * for the name.
	 */
	private static JoloAccount getAccountByUserName(String userName) {
		if (accounts == null || accounts.isEmpty()) {
			return null;
		}
		if (TextUtils.isEmpty(userName)) {
			return null;
		}
		for (JoloAccount account : accounts) {
			UserBean user = account.getUser();
			if (user == null) {
				continue;
			}
			if (userName.equals(user.userName)
					|| userName.equals(user.bindphone)) {
				return account;
			}
		}
		return null;
	}

	public static ArrayList<JoloAccount> getAccounts() {
		return accounts;
	}

	/**
	 * 保存当前用户的信息到本地账户列表
	 * 
	 * @param newUser
	 *            当前登录的用户
	 * @param loginType
	 *            登录类型
	 * @param loginString
	 *            用于登录的信息
	 */
	public static void updateCurUserInfo(UserBean newUser, int loginType,
			String loginString) {

		// curUser is set even when the method returns early, including to null.
		curUser = newUser;
		if (newUser == null || accounts == null) {
			return;
		}
		/**
		 * 查询此用户是否已经在本地列表
		 */
		JoloAccount account = getAccountByUserCode(newUser.userCode);
		// For an existing account, flag 2 is cleared when the stored password differs from the new
		// one. Flag 2 is the same flag that removePwd clears along with the password. Flag 4
		// follows whether bindphone is non-empty.
		if (account != null) {// 此用户已有
			if (account.isUnchangePWD()) {
				UserBean user = account.getUser();
				if (user != null && user.password != null
				&& !user.password.equals(newUser.password)) {
					account.removeFlag(2);
				}
			}
			if (TextUtils.isEmpty(newUser.bindphone)) {
				account.removeFlag(4);
			} else {
				account.setFlag(4);
			}
			account.setFlag(loginType);
			account.setUser(newUser);
			JlAccountDAO.updateAccout(account, loginString);
			// The account is removed here and re-added at index 0 below, which moves it to the
			// front without a duplicate entry.
			accounts.remove(account);
		} else {
			account = new JoloAccount();
			account.setFlag(loginType);
			account.setUser(newUser);
			account.setLoginStr(loginString);
			JlAccountDAO.insertAccout(account, loginString);
		}
		// 需要更新最后登录时间
		account.setLastLoginTime(System.currentTimeMillis());
		accounts.add(0, account);
	}

	public static void selectCurUser(UserBean user) {
		curUser = user;
	}

	/**
	 * 删除一个用户账号
	 * 
	 * @param userName
	 */
	public static JoloAccount deleteUserInfo(String userName) {
		// The account is found by user name or bound phone, not by user code.
		if (TextUtils.isEmpty(userName) || accounts == null) {
			return null;
		}
		JoloAccount account = getAccountByUserName(userName);
		accounts.remove(account);
		JlAccountDAO.deleteAccout(account);
		return account;
	}

	/**
	 * Steps run in this order so that the database helper exists before the DAO loads accounts. A
	 * null load becomes an empty list, so later calls see a list and not null. hasInit is set only
	 * after every step has finished.
	 */
	public static void initJoloAccountUtil(Context context, String gameId) {
		clinetInfo = ClientInfo.initClientInfo(context);
		JlADBHelper.initJlADB(context);
		setGameCode(gameId);// 传入游戏的信息
		accounts = JlAccountDAO.initJoloAccounts();
		if (accounts == null) {
			accounts = new ArrayList<JoloAccount>();
		}
		JLSDKAdvInfoDataMgr.initJLSDKAdv(context);
		JLSDKParamsDataMgr.initSDKParams(context);
		hasInit = true;
	}

	/**
	 * 判断APP是否存在
	 * 
	 * @param mContext
	 * @param packageName
	 * @return 是否已安装
	 */
	public static boolean isAppExist(Context mContext, String packageName) {

		if (mContext == null || packageName == null) {
			return false;
		}

		try {
			// getApplicationInfo throws NameNotFoundException when the package is not installed,
			// which gives false.
			mContext.getPackageManager()
					.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}

		return true;
	}

	public static void release() {
		JlADBHelper.releaseJlADBHelper();
	}

	public static boolean isEmpty() {
		if (accounts == null) {
			return true;
		}
		return accounts.isEmpty();
	}

	/**
	 * userInfo must not be null. The listener is told only when it is set, but the activity result
	 * is always set to RESULT_OK with the same Intent.
	 */
	public static void setActivityResult(Activity accountActivity,
			UserBean userInfo, String signature, String signatureInfo) {
		Intent data = new Intent();
		data.putExtra("user_name", userInfo.userName);
		data.putExtra("user_id", userInfo.userCode);
		data.putExtra("user_session", userInfo.sessionid);
		data.putExtra("game_signature", signature);
		data.putExtra("signature_string", signatureInfo);
		if (Jolo.accountListener != null) {
			Log.d("test", "accountListener is not " + " null...");
			Jolo.accountListener.onAccount(Activity.RESULT_OK, data);
		} else {
			Log.d("test", "accountListener is" + " null...");
		}
		accountActivity.setResult(Activity.RESULT_OK, data);
	}

	public static String getGameCode() {
		return gameCode;
	}

	public static void setGameCode(String gameCode) {
		JoloAccoutUtil.gameCode = gameCode;
	}

	/**
	 * @return the sessionId
	 */
	public static String getSessionId() {
		if (curUser == null) {
			return null;
		}
		return curUser.sessionid;
	}

	/**
	 * @return the userCode
	 */
	public static String getUserCode() {
		if (curUser == null) {
			return null;
		}
		return curUser.userCode;
	}

	public static ClientInfo getClentInfo() {
		return clinetInfo;
	}

	/**
	 * Index 0 holds the account most recently passed to updateCurUserInfo.
	 */
	public static JoloAccount getLastLoginAccount() {
		if (accounts == null || accounts.size() == 0)
			return null;
		else
			return accounts.get(0);
	}

	public static boolean isHasInit() {
		return hasInit;
	}

	/**
	 * The argument is tried first as a user name or phone, then as a user code. The password is
	 * cleared both in memory and through the DAO, with a null login string.
	 */
	public static void removePwd(String userCodeOrName) {
		if (userCodeOrName == null) {
			return;
		}
		JoloAccount account = getAccountByUserName(userCodeOrName);
		if (account == null) {
			account = getAccountByUserCode(userCodeOrName);
		}
		if (account == null) {
			return;
		}
		account.removeFlag(2);
		account.getUser().password = null;;
		JlAccountDAO.updateAccout(account, null);
	}

	public static void setActivityTheme(int theme) {
		activityTheme = theme;
	}

	/**
	 * Only a theme value of 1 counts as the dialog theme; the default of 0 does not.
	 */
	public static boolean isDialogTheme() {
		if (activityTheme == 1) {
			return true;
		}
		return false;
	}
}
