/*
 * Each annotated field is one tag on the wire. BeanTLVDecoder fills fields directly by reflection,
 * so fields with no setter (sex, age, email and others) still arrive from the server. Boxed types
 * stay null when a response lacks their tag, which separates "not sent" from zero. Some tags are
 * shared with other beans: usercode's with BaseReq, password's with the password requests, and
 * bindphone's with ResetPwdSdkReq.
 */
package com.pelterel.account.net.beans;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import java.io.Serializable;

/**
 * An account as the server sends it (login, registration) and as the client sends it when
 * registering (name, salted password hash and salt, bound phone).
 * password is the salted hash SHA256Util.sha_password_text_by_salt(password, salt); the client keeps
 * it for a remembered-password login. realnameType: 0 submitted, 1 verified, 2/3 not verified;
 * authenRequired 1: real-name verification applies to this user. oversea: 1 for an overseas
 * certificate.
 */
public class User implements Serializable {
	/**
	 * Keeping serialVersionUID fixed lets an instance serialized before a field change still
	 * deserialize afterwards, with any new fields left null.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Same tag as BaseReq.usercode; inside a nested User there is no clash, because BeanTLVDecoder
	 * builds a separate tag map for each class.
	 */
	@TLVAttribute(tag = 10011000)
	private String usercode;
	@TLVAttribute(tag = 10011001)
	private String username;
	@TLVAttribute(tag = 10011002)
	private String password;
	@TLVAttribute(tag = 10011003)
	private String salt;
	@TLVAttribute(tag = 10011004)
	private String nickname;
	@TLVAttribute(tag = 10011005)
	private String sex;
	/**
	 * Decoded from the first two bytes of the value as a big-endian short.
	 */
	@TLVAttribute(tag = 10011006)
	private Short age;
	@TLVAttribute(tag = 10011007)
	private String email;
	@TLVAttribute(tag = 10011008)
	private String mobilephone;
	@TLVAttribute(tag = 10011009)
	private String province;
	@TLVAttribute(tag = 10011010)
	private String city;
	@TLVAttribute(tag = 10011011)
	private String headImg;
	@TLVAttribute(tag = 10011012)
	private String bindphone;
	@TLVAttribute(tag = 10011013)
	private String intrest;
	@TLVAttribute(tag = 10011014)
	private String mood;
	@TLVAttribute(tag = 10011015)
	private Short viplevel;
	/**
	 * currency and honor are each read as an 8-byte big-endian long; tag 10011016 belongs to no
	 * field here, so the decoder skips a TLV carrying it.
	 */
	@TLVAttribute(tag = 10011017)
	private Long currency;
	@TLVAttribute(tag = 10011018)
	private Long honor;
	/**
	 * Tags jump from 10011018 to 10011030; ModifyPasswordReq uses 10011019 for newPassword.
	 */
	@TLVAttribute(tag = 10011030)
	private String birthday;
	/**
	 * oversea, realnameType and authenRequired are each 2-byte shorts and stay null when the
	 * server leaves them out.
	 */
	@TLVAttribute(tag = 10011031)
	private Short oversea;
	@TLVAttribute(tag = 10011035)
	private Short realnameType;
	@TLVAttribute(tag = 10011036)
	private Short authenRequired;

	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSalt() {
		return salt;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public Short getAge() {
		return age;
	}

	public String getEmail() {
		return email;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getBindphone() {
		return bindphone;
	}

	public void setBindphone(String bindphone) {
		this.bindphone = bindphone;
	}

	public String getIntrest() {
		return intrest;
	}

	public String getMood() {
		return mood;
	}

	public Short getViplevel() {
		return viplevel;
	}

	public void setViplevel(Short viplevel) {
		this.viplevel = viplevel;
	}

	public Long getCurrency() {
		return currency;
	}

	public void setCurrency(Long currency) {
		this.currency = currency;
	}

	public Long getHonor() {
		return honor;
	}

	public void setHonor(Long honor) {
		this.honor = honor;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public Short getOversea() {
		return oversea;
	}

	public void setOversea(Short oversea) {
		this.oversea = oversea;
	}

	public Short getRealnameType() {
		return realnameType;
	}

	public void setRealnameType(Short realnameType) {
		this.realnameType = realnameType;
	}

	public Short getAuthenRequired() {
		return authenRequired;
	}

	public void setAuthenRequired(Short authenRequired) {
		this.authenRequired = authenRequired;
	}
}
