/*
 * Holds one user's profile, filled from a network User by convertUser. That call also records the
 * session id, user code, name and balance in static fields, so they can be read without an
 * instance. Null numeric fields on the User are replaced with defaults during the conversion.
 * setBindPhone changes the bound phone and pushes the change through
 * JoloAccoutUtil.updateCurUserInfo; the other setters change only this object.
 */
package com.pelterel.account.beans;

import com.pelterel.account.net.beans.User;
import com.pelterel.account.util.JoloAccoutUtil;

import java.io.Serializable;

public class UserBean implements Serializable
{
    private static final long serialVersionUID = 96694232258451507L;
    public String nickName = null;
    public String userCode = null;
    public String userName = null;
    public short   age;
    public String  bindphone;
    public String  city;
    public long    currency;
    public String  email;
    public String  headImg;
    public long		honor;
    public String  intrest;
    public String  mobilephone;
    public String  mood;
    public String  password;
    public String  province;
    public String  salt;
    public String  sex;
    public short  viplevel;
    public String  sessionid;
    public int isLastLogin;
    public String birthday;
	public int realnameType ;
	public int authenRequired;
	public int oversea;

	/**
	 * These static values belong to the most recently converted user, and each convertUser call
	 * overwrites them.
	 */
	private static String mSessionId;
	private static String mUsercode;
	private static String mUserName;
	private static long mGbaoBalance;
	
	public static UserBean convertUser(User user,String jolosession){
		if(user==null)return null;
		// A null session keeps the previous static session id, so an earlier session survives a
		// conversion that carries none.
		if(jolosession!=null)mSessionId = jolosession;
		mUsercode = user.getUsercode();
		mUserName = user.getUsername();
		// The static balance mirrors the instance currency, with 0 when the User has none.
		mGbaoBalance = user.getCurrency()==null?0L:user.getCurrency().longValue();
		UserBean gbb = new UserBean();
		// Defaults for missing values: age 18, currency and honor 0, realnameType 0,
		// authenRequired 1, viplevel 0, and birthday the empty string.
		gbb.age = user.getAge()==null?(short)18:user.getAge().shortValue();
		gbb.bindphone = user.getBindphone();
		gbb.city = user.getCity();
		gbb.currency = user.getCurrency()==null?0L:user.getCurrency().longValue();
		gbb.email = user.getEmail();
		gbb.headImg = user.getHeadImg();
		gbb.honor = user.getHonor()==null?0L:user.getHonor().longValue();
		gbb.intrest = user.getIntrest();
		gbb.mobilephone = user.getMobilephone();
		gbb.mood = user.getMood();
		gbb.nickName = user.getNickname();
		gbb.password = user.getPassword();
		gbb.province = user.getProvince();
		gbb.salt = user.getSalt();
		gbb.realnameType = user.getRealnameType()==null?0:(int)user.getRealnameType().shortValue();
		gbb.authenRequired = user.getAuthenRequired()==null?1:(int)user.getAuthenRequired().shortValue();

		gbb.birthday = user.getBirthday() == null?"":user.getBirthday();
		gbb.oversea = user.getOversea().shortValue();
		// Without a session the instance's sessionid stays null, even though the static session id
		// may still hold an older value.
		if(jolosession!=null)
			gbb.sessionid = jolosession;
		gbb.sex = user.getSex();
		gbb.userCode = user.getUsercode();
		gbb.userName = user.getUsername();
		gbb.viplevel = user.getViplevel()==null?(short)0:user.getViplevel().shortValue();
		return gbb;
	}

	public static String getSessionId() {
		return mSessionId;
	}
	
	public static String getUsercode() {
		return mUsercode;
	}
	
	public static String getUserName() {
		return mUserName;
	}
	
	public static long getGbaoBalance() {
		return mGbaoBalance;
	}
	public static final String DEFAULT_USERCODE = "-101";
	public void setBindPhone(String phone){
		// A null phone is ignored, and no update is sent.
		if(phone==null)return;
		this.bindphone = phone;
		// 4: 更新绑定手机
		JoloAccoutUtil.updateCurUserInfo(this, 4, null);
	}

	public void setRealnameType(int realnameType) {
		this.realnameType = realnameType;
	}

	public void setBirthday(String birthday) {
		if(birthday==null)return;
		this.birthday = birthday;
	}

	public void setOversea(int oversea) {
		this.oversea = oversea;
	}
	
}
