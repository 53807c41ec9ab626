/*
 * Keeps a process-wide, static cache of the accounts that have logged in, plus the current user,
 * and keeps it in step with the account database and a backup copy of that database.
 * initJoloAccountUtil must run first: it stores the application context, opens the database
 * helper, loads the cached list and either backs up or restores the database. The update methods
 * move the touched account to the front of the list, write it through JlAccountDAO, then back up
 * the database. The remaining helpers read the current user to build login results and HTTP
 * headers.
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
import com.pelterel.account.ui.datamgr.GetAdInfoMgr;
import com.pelterel.account.ui.datamgr.JLSDKAdvInfoDataMgr;
import com.pelterel.account.ui.datamgr.JLSDKParamsDataMgr;
import com.tordarex.home.utils.SaveDataBeanMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static, so there is one account list and one current user per process, and
 * nothing here synchronizes access to them.
 */
public class JoloAccoutUtil {
	/**
	 * Set by updateCurUserInfo and selectCurUser, possibly to null; the getters below return null
	 * while it is unset.
	 */
	private static UserBean curUser;
	/**
	 * Ordered most recent first, because both update methods remove the account and re-add it at
	 * index 0; getLastLoginAccount relies on index 0.
	 */
	private static ArrayList <JoloAccount> accounts;
	private static String gameCode;
	private static ClientInfo clinetInfo;
	/**
	 * Becomes true only near the end of initJoloAccountUtil, after the ad and parameter setup but
	 * before the backup step.
	 */
	private static boolean hasInit = false;
	/**
	 * Null until initJoloAccountUtil runs; dataBackup, getClentInfo and isExistHTCGameZone all
	 * read it.
	 */
	private static Context appContext;
	private static int activityTheme;
	/**
	 * Assigned only in the no-accounts branch of initAccountBackup.
	 */
	private static String APP_PATH;//备份的路径
	private static String BACKUP_PATH;//数据库备份的路径
	
	public static UserBean getCurUser() {
		return curUser;
	}
	
	
	/**
	 * 根据用户code,查找该用户是否存在
	 * @param userCode
	 * @return
	 */
	private static JoloAccount getAccountByUserCode(String userCode){
		if (accounts == null || accounts.isEmpty() ){
			return null;
		}
		Log.e("JALog_JoloAccoutUtil","accountsSize===="+accounts.size());
		
		// Returns the first account whose stored user code equals userCode; entries with no user
		// are skipped.
		for (Iterator iterator = accounts.iterator(); iterator.hasNext();) {
			JoloAccount acc = (JoloAccount) iterator.next();
			
			UserBean user = acc.getUser();
			if (user != null && user.userCode.equals(userCode)){
				return acc;
			}
		}
		return null;
	}
	
	/**
	 * 根据用户名，查找该用户信息是否存在
	 * @param userName
	 * @return
	 */
	private static JoloAccount getAccountByUserName(String userName){
		if (accounts == null || accounts.isEmpty() || TextUtils.isEmpty(userName)){
			return null;
		}
		
		for (Iterator iterator = accounts.iterator(); iterator.hasNext();) {
			JoloAccount acc = (JoloAccount) iterator.next();
			
			UserBean user = acc.getUser();
			// A match on either userName or bindphone counts, so a bound phone number finds the
			// account as well.
			if (user != null && ( userName.equals(user.userName) || userName.equals(user.bindphone)) ){
				return acc;
			}
		}
		return null;
	}
	
	/**
	 * 获取所有登录过的账号
	 * @return
	 */
	
	public static ArrayList <JoloAccount> getAccounts() {
		
		// An empty cache is re-read from the database on every call, not only the first one.
		if (accounts == null || accounts.size() == 0) {
			accounts = JlAccountDAO.initJoloAccounts();
		}
		Log.e("JALog_JoloAccoutUtil","getAccounts===="+accounts.size());
		return accounts;
	}
	
	/**
	 * 更新本地保存用户列表，本地账号发生变化时调用该函数
	 * 1.更新现有的用户列表 2，同步更新数据库 3.备份用户信息
	 * @param user
	 * @param Flag
	 */
	public static void updateCurUserInfo(UserBean user, int Flag,String loginStr){
		// The current user is replaced before any check, so even the early returns below leave
		// curUser changed.
		curUser = user;
		
		if (user == null){
			return;
		}
		if (accounts == null){
			return;
		}
		// With no password, the stored password for this user name is cleared and the method
		// stops, so the list order, the flags and the backup stay as they were.
		if(TextUtils.isEmpty(user.password)) {
			removePwd(user.userName);
			return;
		}
		DataStoreUtils.saveLocalInfo(appContext, "account_type", String.valueOf(2));
		JoloAccount account = getAccountByUserCode(user.userCode);
		
		if (account != null){
			Log.e("JALog_JoloAccoutUtil","updateCurUserInfo===="+account.getUser().userName);
			
		}else{
			Log.e("JALog_JoloAccoutUtil","updateCurUserInfo====null");
		}
		if (account != null){
			
			// When the account is marked isUnchangePWD and the new password differs from the
			// stored one, flag 2 is removed.
			if (account.isUnchangePWD()){
				// 当标记不自动保存登陆状态后，如果不改密码，密码不发生变化
				UserBean preUser = account.getUser();
				if (preUser != null && preUser.password != null && !preUser.password.equals(user.password)){
					account.removeFlag(2);
				}
			}
			
			// Flag 4 follows bindphone: it is set when bindphone is non-empty and cleared when it
			// is empty.
			if(TextUtils.isEmpty(user.bindphone)) {
				account.removeFlag(4);
			} else {
				account.setFlag(4);
			}
			
			// The caller's Flag is applied last, so it stays set even if it was just removed; for
			// example, Flag 4 with an empty bindphone ends up set.
			account.setFlag(Flag);
			
			account.setUser(user);
			JlAccountDAO.updateAccout(account,loginStr);
			// Removing the account here and re-adding it at index 0 moves it to the front:
			// updating B in [A, B, C] gives [B, A, C].
			accounts.remove(account);
		} else{
			account = new JoloAccount();
			account.setFlag(Flag);
			account.setUser(user);
			account.setLoginStr(loginStr);
			JlAccountDAO.insertAccout(account,loginStr);
			Log.e("JALog_JoloAccoutUtil","insertAccout===="+account.getUser().userName);
		}
		account.setLastLoginTime(System.currentTimeMillis());
		accounts.add(0, account);
		Log.e("JALog_JoloAccoutUtil","accounts===="+accounts.size());
		//老用户在登录的时候，将余额换算成果包并报存
		int gbao = (int)UserBean.getGbaoBalance();
		SaveDataBeanMgr.getInstance().setNewGbao(gbao);
		
		//备份用户信息
		dataBackup(appContext);
	}
	
	
	/**
	 * 更新数据库的用户信息
	 * @param user
	 * @param Flag
	 */
	public static void updateDataBaseAccount(UserBean user, int Flag,String loginStr){
		// Does the same list and database work as updateCurUserInfo, but leaves curUser,
		// account_type and the gbao balance untouched and has no empty-password branch; accounts
		// must already be non-null because it is added to below.
		JoloAccount account = getAccountByUserCode(user.userCode);
		
		if (account != null){
			Log.e("JALog_JoloAccoutUtil","updateDataBaseAccount===="+account.getUser().userName);
		}else{
			Log.e("JALog_JoloAccoutUtil","updateDataBaseAccount====null");
		}
		if (account != null){
			
			if (account.isUnchangePWD()){
				// 当标记不自动保存登陆状态后，如果不改密码，密码不发生变化
				UserBean preUser = account.getUser();
				if (preUser != null && preUser.password != null && !preUser.password.equals(user.password)){
					account.removeFlag(2);
				}
			}
			
			if(TextUtils.isEmpty(user.bindphone)) {
				account.removeFlag(4);
			} else {
				account.setFlag(4);
			}
			
			account.setFlag(Flag);
			
			account.setUser(user);
			JlAccountDAO.updateAccout(account,loginStr);
			accounts.remove(account);
		} else{
			account = new JoloAccount();
			account.setFlag(Flag);
			account.setUser(user);
			account.setLoginStr(loginStr);
			JlAccountDAO.insertAccout(account,loginStr);
			Log.e("JALog_JoloAccoutUtil","insertAccout===="+account.getUser().userName);
		}
		account.setLastLoginTime(System.currentTimeMillis());
		accounts.add(0, account);
		dataBackup(appContext);
		
	}
	
	/**
	 * 用户进行登陆时候，选择当前用户是哪一个
	 * @param user
	 */
	public static void selectCurUser(UserBean user){
		curUser = user;
	}
	
	/**
	 * 删除用户信息
	 * @param userName
	 * @return
	 */
	public static JoloAccount deleteUserInfo(String userName){
		// Returns the account that was removed, or null when the name is empty, the list was never
		// loaded, or no account matched the name or bound phone.
		JoloAccount account = null;
		if (TextUtils.isEmpty(userName) || accounts == null){
			return account;
		}
		account = getAccountByUserName(userName);
		accounts.remove(account);
		JlAccountDAO.deleteAccout(account);
		dataBackup(appContext);
		return account;
	}
	
	/**
	 * 1，JoloAccountUtil初始化工具类
	 * 2，初始化Account的信息
	 * @return
	 */
	public static void initJoloAccountUtil(Context ctx, String gameCode){
		// Only the application context is kept, so this static field does not hold on to an
		// Activity.
		appContext = ctx.getApplicationContext();
		clinetInfo = ClientInfo.initClientInfo(appContext);
		// The database helper has to be ready before JlAccountDAO reads the accounts on the next
		// lines.
		JlADBHelper.initJlADB(ctx);
		setGameCode(gameCode);
		accounts = JlAccountDAO.initJoloAccounts();
		// A null result from the DAO becomes an empty list, which lets the update methods go past
		// their accounts null checks.
		if (accounts == null){
			accounts = new ArrayList<JoloAccount>();
		}
		Log.e("JALog_JoloAccoutUtil","accounts===="+accounts.size());
		
		//初始化本地的广告配置信息
		JLSDKAdvInfoDataMgr.initJLSDKAdv( appContext);
		
		//初始化SDK参数配置信息
		JLSDKParamsDataMgr.initSDKParams(appContext);
		
		//初始化广告配置信息
		GetAdInfoMgr.initAdSdkInfo(appContext);
		
		hasInit = true;
		//备份文件的初始化
		initAccountBackup(ctx);
	}
	
	
	/**
	 * 备份文件的初始化
	 * @param context
	 */
	private static void initAccountBackup(Context context){
		// When the database has accounts, they are copied to the backup; when it has none, the
		// database is restored from the backup file if one exists under FileUtils.BACKUP_PATH.
		if (accounts!=null && accounts.size() > 0) {
			//若是数据库有用户，则备份用户信息
			dataBackup(context);
		} else {
			APP_PATH = FileUtils.BACKUP_PATH;

			File f = new File(APP_PATH);
			if (f.exists()) {
				BACKUP_PATH = APP_PATH + "jladb_backup.db";
				File file = context.getDatabasePath(BACKUP_PATH);
				if (file.exists()) {
					dataRecover(context);
				}
			}
		}
	}
	
	
	/**
	 * 数据恢复
	 * @param context
	 */
	private static void dataRecover(Context context) {
		// Restore uses the DataBaseUtils.COMMAND_RESTORE constant, while dataBackup below passes
		// the literal command string.
		new DataBaseUtils(context).doDataBackUp(DataBaseUtils.COMMAND_RESTORE, null);
	}
	
	/**
	 * 数据备份
	 * @param context
	 */
	private static void dataBackup(Context context) {
		new DataBaseUtils(context).doDataBackUp("backupDatabase", null);
	} 
	
	
	/**
	 * 检查应用程序是否存在
	 */
	public static boolean isAppExist(Context context, String strPackage) {
		boolean isExist = false;
		if (context != null && strPackage != null) {
			try {
				// getApplicationInfo throws NameNotFoundException for a missing package, and that
				// is caught as false; a null context or package name also gives false.
				if (context.getPackageManager().getApplicationInfo(strPackage, 0) != null) {
					isExist = true;
				}
			} catch (PackageManager.NameNotFoundException e) {
				isExist = false;
			}
		}
		return isExist;
	}
	
	
	/**
	 * Only the database helper is released; the cached accounts and the current user stay in
	 * memory.
	 */
	public static void release(){
		JlADBHelper.releaseJlADBHelper();
	}
	
	public static boolean isEmpty(){
		if (accounts == null){
			return true;
		}
		return  accounts.isEmpty();
	}
	
	/**
	 * userInfo must be non-null, since its fields are read straight away; the same Intent goes to
	 * Jolo.accountListener first and is then set as the Activity's RESULT_OK result.
	 */
	public static Intent setActivityResult(Activity context, UserBean userInfo, String signature, String signatureInfo){
		Intent mResultIntent = new Intent();
		
		mResultIntent.putExtra("user_name", userInfo.userName);
		mResultIntent.putExtra("user_id", userInfo.userCode);
		mResultIntent.putExtra("user_session", userInfo.sessionid);
        mResultIntent.putExtra("game_signature", signature);
        mResultIntent.putExtra("signature_string", signatureInfo);
        //返回实名认证的认证状态
        mResultIntent.putExtra("realname_type", userInfo.realnameType);
        mResultIntent.putExtra("user_information_birth", userInfo.birthday);
        //返回海外用户标识
        mResultIntent.putExtra("certificate_type", userInfo.oversea);
        Log.e("joloLoginResult","signatureInfo:"+signatureInfo+"---realname_type:"+userInfo.realnameType+"---birth:"+userInfo.birthday+"---oversea:"+userInfo.oversea);
        
    	if (Jolo.accountListener != null) {
    		 Jolo.accountListener.onAccount(Activity.RESULT_OK, mResultIntent);
    	}
    	context.setResult(Activity.RESULT_OK, mResultIntent);
    	// 老用户在登录的时候，将余额换算成果包并报存
		if(userInfo != null) {
			int gbao = (int)UserBean.getGbaoBalance();
			//将新获得的果包保存
			SaveDataBeanMgr.getInstance().setNewGbao(gbao);
		}
		return mResultIntent;
	}
	
	public static String getGameCode() {
		return gameCode;
	}


	public static void setGameCode(String gameCode) {
		JoloAccoutUtil.gameCode = gameCode;
	}
	
	public static String getSessionId(){
		if (curUser == null){
			return null;
		}
		return curUser.sessionid;
	}


	public static String getCurUserName(){
		if (curUser == null){
			return null;
		}
		return curUser.userName;
	}


	public static String getUserCode(){
		if (curUser == null){
			return null;
		}
		return curUser.userCode;
	}

	/**
	 * Rebuilt lazily from appContext when null, which needs initJoloAccountUtil to have run first.
	 */
	public static ClientInfo getClentInfo() {
		if (clinetInfo == null){
			clinetInfo = ClientInfo.initClientInfo(appContext);
		}
		return clinetInfo;
	}
	
	/**
	 * 获取上次登陆的账号
	 */
	public static JoloAccount getLastLoginAccount() {
		// After a reload, element 0 is whatever the DAO returned first; in the cached list, it is
		// the account most recently updated.
		if(accounts==null || accounts.size() == 0) {
			// 当列表未有用户时重新从数据库读取
			accounts = JlAccountDAO.initJoloAccounts();
			
			if(accounts!=null && accounts.size() > 0) {
				return accounts.get(0);
			} else {
				return null;
			}
		} else {
			return accounts.get(0);
		}
	}
	
	public static boolean isHasInit() {
		return hasInit;
	}

	/**
	 * 去掉用户名或用户loginCode对应的帐户的密码
	 * @param userNameOrCode
	 */
	public static void removePwd( String userNameOrCode) {
		if(userNameOrCode == null) return;
		 // Looks up by user name or bound phone first, then falls back to user code.
		 JoloAccount joloAccount = getAccountByUserName( userNameOrCode);
		 if( joloAccount == null) {
			 joloAccount = getAccountByUserCode( userNameOrCode);
		 }
		 
		 if( joloAccount == null) return;
		 
		 joloAccount.removeFlag(2);
		 // The password is cleared on the cached bean and written with a null loginStr; unlike the
		 // update methods, this does not trigger a backup.
		 joloAccount.getUser().password=null;
		 JlAccountDAO.updateAccout( joloAccount,null);
	}
	
	/**
	 * 设置当前activity 的主题
	 */
	public static void setActivityTheme(int theme){
		activityTheme = theme;
	}
	
	/**
	 * 后台检测htc游戏空间是否安装
	 * @return
	 */
	public static boolean isExistHTCGameZone(){
		String pkName = "com.socogame.ppc";
		return isAppExist(appContext,pkName);
	}
	
	/**
	 * 是否是移动电话号码
	 * @param phone
	 * @return
	 */
	public static boolean isMobileAccount(String phone){
		// Matches eleven-digit numbers: certain 13x, 14x, 15x, 17x and 18x three-digit prefixes
		// followed by eight digits, or 170 followed by one allowed digit and seven more; phone
		// must be non-null.
		String eL="(^(13\\d|14[57]|15[^4,\\D]|17[13678]|18\\d)\\d{8}|170[^346,\\D]\\d{7})$";
		Pattern p = Pattern.compile(eL);
		Matcher m = p.matcher(phone);
		return   m.matches();
	}
	
	/**
	 * 获取http访问的header
	 * @return
	 */
	public static HashMap <String,String> getHttpHeader(){
		// Session and user-code headers are added only while a current user is set; the client
		// fields are read from ClientInfo's static fields directly, so building headers never
		// triggers getClentInfo's lazy initialization.
		HashMap <String,String> httpHeaders = new HashMap <String,String>();
		
		UserBean user = JoloAccoutUtil.getCurUser();
		if (user != null){
			httpHeaders.put("jl_sessionid", user.sessionid);
			httpHeaders.put("jl_usercode", user.userCode);
		}
		
		httpHeaders.put("jl_channel_code", String.valueOf(ClientInfo.channelCode));
		httpHeaders.put("jl_apkver", String.valueOf(ClientInfo.apkVerCode));
		httpHeaders.put("jl_mac", ClientInfo.mac);
		httpHeaders.put("jl_imsi", ClientInfo.imsi);
		httpHeaders.put("jl_imei", ClientInfo.imei);
		httpHeaders.put("jl_android_ver", ClientInfo.androidVer);
		httpHeaders.put("jl_pkgname", ClientInfo.packageName);
		
		return httpHeaders;
	}
}
