/*
 * Maps JoloAccount objects to rows of table_ja and back, through JlADBHelper. Writes are queued
 * and matched by the user code in column u. initJoloAccounts reads every row at once and returns
 * the accounts with the newest login first. mColunmAccout lists the columns in query order, and
 * the COLUMN_ACCOUT constants are positions in that array, so the two must change together.
 */
package com.pelterel.account.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.pelterel.account.JoloAccount;
import com.pelterel.account.beans.UserBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class JlAccountDAO {

	private static JlAccountDAO jlAccountDAO;
	public static String[] mColunmAccout = { "u", "f", "lt", "s", "p", "n" };

	public static final int COLUMN_ACCOUT_USER_CODE = 0;
	public static final int COLUMN_ACCOUT_FLAG = 1;
	public static final int COLUMN_ACCOUT_TIME = 2;
	public static final int COLUMN_ACCOUT_SESSIONID = 3;
	public static final int COLUMN_ACCOUT_PWD = 4;
	public static final int COLUMN_ACCOUT_USERNAME = 5;
	
	public static JlAccountDAO getInstance() {
		if (null == jlAccountDAO) {
			jlAccountDAO = new JlAccountDAO();
		}
		return jlAccountDAO;
	}	
	/**
	 * Adds a new row stamped with the current time. A null or empty loginStr falls back to the
	 * user name, and a null account or user writes nothing. Nothing here checks for an existing
	 * row with the same user code.
	 */
	public static void insertAccout(JoloAccount account, String loginStr) {
		if (account == null) {
			return;
		}
		
		UserBean userBean = account.getUser();
		if (userBean == null) {
			return;
		}
		
		ContentValues values = new ContentValues();
		values.put("u", userBean.userCode);
		values.put("f", account.getFlag());
		values.put("lt", System.currentTimeMillis());
		values.put("s", userBean.sessionid);
		values.put("p", userBean.password);
		if(TextUtils.isEmpty(loginStr))
			loginStr = userBean.userName;
		values.put("n", loginStr);
		JlADBHelper.insert("table_ja", null, values);
	}

	/**
	 * Removes every row whose u equals this user's code.
	 */
	public static void deleteAccout(JoloAccount account) {
		if (account == null) {
			return;
		}
		UserBean userBean = account.getUser();
		if (userBean == null) {
			return;
		}
		JlADBHelper.delete("table_ja", "u=?", new String[] { userBean.userCode });
	}

	/**
	 * Reads all stored rows into a list. If anything throws, reading stops and the method returns
	 * whatever was collected, which may be an empty list.
	 */
	public static ArrayList<JoloAccount> initJoloAccounts() {
		ArrayList<JoloAccount> accounts = new ArrayList<JoloAccount>();
		try {
			Cursor mCursor = JlADBHelper.query("table_ja", mColunmAccout, null, null, null, null, null);

			if (mCursor != null) {

				while (mCursor.moveToNext()) {

					JoloAccount account = sqlToJoloAccount(mCursor);
					accounts.add(account);
				}
				mCursor.close();
			}
		} catch (Exception e) {
		}

		if (accounts.size() > 1) {
			// Sorts by last-login time, newest first. Example: for times 900 and 500, compare(900,
			// 500) returns -1, so 900 comes first. Equal times keep their read order, because
			// Collections.sort is stable.
			Comparator<JoloAccount> comparator = new Comparator<JoloAccount>() {

				@Override
				public int compare(JoloAccount lhs, JoloAccount rhs) {
					long leftLong = lhs.getLastLoginTime();
					long rightLong = rhs.getLastLoginTime();
					if (leftLong > rightLong) {
						return -1;
					} else if (leftLong < rightLong) {
						return 1;
					} else {
						return 0;
					}
				}
			};
			Collections.sort(accounts, comparator);
		}

		return accounts;
	}

	/**
	 * Fills the UserBean returned by getUser on the new account, reading each column by its fixed
	 * index. loginStr is set from the stored n column.
	 */
	private static JoloAccount sqlToJoloAccount(Cursor mCursor) {
		JoloAccount account = new JoloAccount();
		UserBean bean = account.getUser();
		bean.userCode = mCursor.getString(COLUMN_ACCOUT_USER_CODE);
		bean.userName = mCursor.getString(COLUMN_ACCOUT_USERNAME);
		bean.password = mCursor.getString(COLUMN_ACCOUT_PWD);
		bean.sessionid = mCursor.getString(COLUMN_ACCOUT_SESSIONID);
		account.setLoginStr(bean.userName);
		account.setFlag(mCursor.getInt(COLUMN_ACCOUT_FLAG));
		account.setLastLoginTime(mCursor.getLong(COLUMN_ACCOUT_TIME));
		return account;
	}	
	
	/**
	 * Rewrites the row whose u matches and stamps the current time. Unlike insertAccout, an empty
	 * loginStr leaves the stored n column as it is instead of falling back to the user name.
	 */
	public static void updateAccout(JoloAccount account, String loginStr) {
		if (account == null) {
			return;
		}
		UserBean userBean = account.getUser();
		if (userBean == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("u", userBean.userCode);
		values.put("f", account.getFlag());
		values.put("lt", System.currentTimeMillis());
		values.put("s", userBean.sessionid);
		values.put("p", userBean.password);
		if(!TextUtils.isEmpty(loginStr))
			values.put("n", loginStr);
		JlADBHelper.update("table_ja", values, "u=?", new String[] { userBean.userCode});
	}	
	
}
