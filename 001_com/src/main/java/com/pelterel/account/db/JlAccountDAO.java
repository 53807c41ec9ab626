/*
 * Maps JoloAccount objects to rows of the account table and back. Insert, update and delete build
 * ContentValues or a where clause keyed on the user code and hand them to JlADBHelper. That class
 * applies them later on its single write thread, so these methods return before the row changes.
 * initJoloAccounts reads every row synchronously, rebuilds accounts through sqlToJoloAccount and
 * sorts them newest login first, so a read right after a write may still see the previous rows.
 */
package com.pelterel.account.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.pelterel.account.JoloAccount;
import com.pelterel.account.beans.UserBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * @description It is an encapsulation of Database operation for the Record
 */
public class JlAccountDAO
{

    private static JlAccountDAO jlAccountDAO;
    /**
     * The column order here fixes the cursor indexes below; changing one means changing the other.
     */
    public static String[] mColunmAccout = new String[] { JlAccountTable.ACCOUNT_USER_CODE,JlAccountTable.ACCOUNT_FLAG, 
    	JlAccountTable.ACCOUNT_LAST_TIME, JlAccountTable.ACCOUNT_SESSIONID, JlAccountTable.ACCOUNT_PWD 
    	, JlAccountTable.ACCOUNT_USERNAME};
    
    public static final int COLUMN_ACCOUT_USER_CODE = 0;
    public static final int COLUMN_ACCOUT_FLAG = 1;
    public static final int COLUMN_ACCOUT_TIME = 2;
    public static final int COLUMN_ACCOUT_SESSIONID = 3;
    public static final int COLUMN_ACCOUT_PWD = 4;
    public static final int COLUMN_ACCOUT_USERNAME = 5;
    
    public static JlAccountDAO getInstance(){
    	if(jlAccountDAO==null){
    		jlAccountDAO = new JlAccountDAO();
    	}
    	return jlAccountDAO;
    }

    /**
     * A null account or user means nothing is written. Each call adds a new row, and nothing here
     * looks for an existing row with the same user code.
     */
    public static void insertAccout(JoloAccount joloAccount,String nickName){
    	if(joloAccount==null)
    		return;
    	UserBean userBean = joloAccount.getUser();
    	if(userBean==null)
    		return;
    	ContentValues contentValues = new ContentValues();
    	contentValues.put(JlAccountTable.ACCOUNT_USER_CODE, userBean.userCode);
    	contentValues.put(JlAccountTable.ACCOUNT_FLAG, joloAccount.getFlag());
    	// The last-login time is the moment of this call, and it drives the sort in
    	// initJoloAccounts.
    	contentValues.put(JlAccountTable.ACCOUNT_LAST_TIME, System.currentTimeMillis());
    	contentValues.put(JlAccountTable.ACCOUNT_SESSIONID, userBean.sessionid);
    	contentValues.put(JlAccountTable.ACCOUNT_PWD, userBean.password);
    	// The stored name falls back to userName when nickName is null or empty; sqlToJoloAccount
    	// reads it back as both the userName and the login string.
    	nickName = TextUtils.isEmpty(nickName)?userBean.userName:nickName;
    	contentValues.put(JlAccountTable.ACCOUNT_USERNAME, nickName);
    	JlADBHelper.insert(JlAccountTable.TABLE_JLACCOUT, null, contentValues);
    }
    
    public static void deleteAccout(JoloAccount joloAccount){
    	if(joloAccount==null)
    		return;
    	UserBean userBean = joloAccount.getUser();
    	if(userBean==null)
    		return;
    	String whereClause = JlAccountTable.ACCOUNT_USER_CODE+"=?";
    	String[] whereArgs = new String[]{userBean.userCode};
    	// Removes every row with that user code, once the queued delete runs.
    	JlADBHelper.delete(JlAccountTable.TABLE_JLACCOUT, whereClause, whereArgs);
    }
    
    public static void updateAccout(JoloAccount joloAccount,String nickName){
    	if(joloAccount==null)
    		return;
    	UserBean userBean = joloAccount.getUser();
    	if(userBean==null)
    		return;
    	
    	ContentValues contentValues = new ContentValues();
    	contentValues.put(JlAccountTable.ACCOUNT_USER_CODE, userBean.userCode);
    	contentValues.put(JlAccountTable.ACCOUNT_FLAG, joloAccount.getFlag());
    	contentValues.put(JlAccountTable.ACCOUNT_LAST_TIME, System.currentTimeMillis());
    	contentValues.put(JlAccountTable.ACCOUNT_SESSIONID, userBean.sessionid);
    	contentValues.put(JlAccountTable.ACCOUNT_PWD, userBean.password);
    	// With an empty nickName the stored name is left as it was, unlike insertAccout, which
    	// falls back to userName.
    	if(!TextUtils.isEmpty(nickName))
    		contentValues.put(JlAccountTable.ACCOUNT_USERNAME, nickName);
    	String whereClause = JlAccountTable.ACCOUNT_USER_CODE+"=?";
    	String[] whereArgs = new String[]{userBean.userCode};
    	// Applies to every row with that user code.
    	JlADBHelper.update(JlAccountTable.TABLE_JLACCOUT, contentValues, whereClause, whereArgs);
    }
    

    public static ArrayList<JoloAccount> initJoloAccounts(){
    	ArrayList<JoloAccount> accounts = new ArrayList<JoloAccount>();
    	JoloAccount account;
		try {
			Cursor cursor = JlADBHelper.query(JlAccountTable.TABLE_JLACCOUT, mColunmAccout, null, null, null, null, null);
			if(cursor!=null){
				// The cursor returns all rows in no stated order; the sorting happens below.
				while(cursor.moveToNext()){
					account = sqlToJoloAccount(cursor);
					accounts.add(account);
				}
				cursor.close();
			}
		} catch (Exception e) {}
		if(accounts.size()>1){
			// 按最近登录时间倒序
			Comparator<JoloAccount> comparator = new Comparator<JoloAccount>() {
				@Override
				public int compare(JoloAccount lhs, JoloAccount rhs) {
					long l1 = lhs.getLastLoginTime();
					long l2 = rhs.getLastLoginTime();
					// Descending by time, so an account at 2000 sorts before one at 1000. It
					// compares explicitly rather than subtracting, which avoids overflow when
					// narrowing a long difference to int.
					if(l1>l2){return -1;}
					else if(l1<l2){return 1;}
					else{return 0;}
				}
			};
			Collections.sort(accounts, comparator);
		}
		Log.e("JALog_JlAccountDAO", "accounts===="+accounts.size());
		return accounts;
    }
    
    private static JoloAccount sqlToJoloAccount(Cursor cursor) {
    	// Relies on a new JoloAccount already holding a UserBean, since the fields are written
    	// into the object that getUser returns.
    	JoloAccount account = new JoloAccount();
    	UserBean userBean = account.getUser();
    	userBean.userCode = cursor.getString(COLUMN_ACCOUT_USER_CODE);
    	userBean.userName = cursor.getString(COLUMN_ACCOUT_USERNAME);
    	userBean.password = cursor.getString(COLUMN_ACCOUT_PWD);
    	userBean.sessionid = cursor.getString(COLUMN_ACCOUT_SESSIONID);
    	// The login string is the stored name column, which the list adapter shows and also uses
    	// as the key when deleting.
    	account.setLoginStr(userBean.userName);
    	account.setFlag(cursor.getInt(COLUMN_ACCOUT_FLAG));
    	account.setLastLoginTime(cursor.getLong(COLUMN_ACCOUT_TIME));
		return account;
	}
    
}
