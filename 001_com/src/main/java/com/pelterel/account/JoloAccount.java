/*
 * Keeps one stored account: its UserBean, a set of flag bits, a login token, and the last login
 * time, which starts at the object's creation time. Flags are added with bitwise OR and cleared
 * with AND NOT.
 */
package com.pelterel.account;

import com.pelterel.account.beans.UserBean;

public class JoloAccount {
	public static final int FLAG_REMEMBER_PWD = 0x01;
	public static final int FLAG_UNCHANGE_PWD = 0x02;
	public static final int FLAG_HAS_BINDED_PHONE = 0x04;
	
	// 用来记录用户名（注册帐号/登录帐号/第三方登录帐号），当用户密码记录时，该用户用来作为密码登录
	private UserBean user = new UserBean();
	private int flag ;
	private long lastLoginTime = System.currentTimeMillis();
	
	// 登录令牌
	private String loginStr;
	
	public UserBean getUser() {
		return user;
	}
	public void setUser(UserBean user) {
		this.user = user;
	}
	public int getFlag() {
		return flag;
	}
	/**
	 * Adds the given bits to the existing flags instead of replacing them; for example, flag 0x01
	 * followed by setFlag(0x04) gives 0x05.
	 */
	public void setFlag(int flag) {
		this.flag |= flag;
	}
	public long getLastLoginTime() {
		return lastLoginTime;
	}
	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
	
	public void removeFlag(int flag) {
		this.flag = this.flag & ~flag;
	}

	
	/**
	 * Decided by whether the user's password field is non-null, not by FLAG_REMEMBER_PWD.
	 */
	public boolean isRememberPWD() {
		if(user.password != null) {
			return true;
		}
		return false;
	}
	
	public boolean isUnchangePWD() {
		if((flag & JoloAccount.FLAG_UNCHANGE_PWD) != 0) {
			return true;
		}
		return false;
	}
	
	public boolean hasBindPhone() {
		if((flag & JoloAccount.FLAG_HAS_BINDED_PHONE) != 0) {
			return true;
		}
		return false;
	}
	public String getLoginStr() {
		return loginStr;
	}
	public void setLoginStr(String loginStr) {
		this.loginStr = loginStr;
	}
	
}
