/*
 * Holds one account's profile and session in public fields so it can be serialized and passed
 * around. convertUser builds it from a network User and fills defaults for missing numbers.
 * setBindPhone stores a bound phone and then passes the bean to JoloAccoutUtil.updateCurUserInfo
 * to save it.
 */
package com.pelterel.account.beans;

import com.pelterel.account.net.beans.User;
import com.pelterel.account.util.JoloAccoutUtil;

import java.io.Serializable;

public class UserBean implements Serializable {

	private static final long serialVersionUID = 96694232258451507L;
	public String userCode = null;
	public String userName = null;
	public String nickName = null;
	public String password;
	public String salt;
	public short age;
	public String sex;
	public String province;
	public String city;
	public short viplevel;
	public long honor;
	public long currency;
	public String headImg;
	public String bindphone;
	public String intrest;
	public String mood;
	public String email;
	public String mobilephone;
	public String sessionid;
	public int isLastLogin;
	public static final String DEFAULT_USERCODE = "-101";

	public UserBean() {

	}

	/**
	 * Returns null for a null User. Otherwise every field is copied from its matching getter. When
	 * a getter returns null, age defaults to 18 and currency, honor and viplevel default to 0.
	 * sessionid stays null unless one is passed in.
	 */
	public static UserBean convertUser(User u, String sessionid) {
		if (u == null) {
			return null;
		}

		UserBean bean = new UserBean();
		// Example: a User with no age gets 18. Any age outside the short range is cut down by
		// shortValue rather than rejected.
		bean.age = u.getAge() == null ? (short) 18 : u.getAge().shortValue();
		bean.bindphone = u.getBindphone();
		bean.city = u.getCity();
		bean.currency = u.getCurrency() == null ? 0 : u.getCurrency();
		bean.email = u.getEmail();
		bean.headImg = u.getHeadImg();
		bean.honor = u.getHonor() == null ? 0 : u.getHonor();
		bean.intrest = u.getIntrest();
		bean.mobilephone = u.getMobilephone();
		bean.mood = u.getMood();
		bean.nickName = u.getNickname();
		bean.password = u.getPassword();
		bean.province = u.getProvince();
		bean.salt = u.getSalt();
		if (sessionid != null) {
			bean.sessionid = sessionid;
		}
		bean.sex = u.getSex();
		bean.userCode = u.getUsercode();
		bean.userName = u.getUsername();
		bean.viplevel = u.getViplevel() == null ? (short) 0 : u.getViplevel().shortValue();
		return bean;
	}

	/**
	 * 绑定手机
	 * 
	 * @param phone
	 */
	public void setBindPhone(String phone) {
		// A null phone leaves bindphone unchanged and skips the save. An empty string is still
		// stored and saved.
		if (phone == null)
			return;
		bindphone = phone;
		// 存档
		JoloAccoutUtil.updateCurUserInfo(this, 4, null);
	}
}
