/*
 * Serializable bean carrying a birth date string and an oversea flag, each bound to its own
 * numeric TLVAttribute tag.
 */
package com.pelterel.account.net.beans;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

import java.io.Serializable;

public class UserAuthen implements Serializable {
	@TLVAttribute(tag = 10011030, description = "出生日期")
	private String birthday;
	/**
	 * A boxed Short, so the value stays null rather than zero when it was never set.
	 */
	@TLVAttribute(tag = 10011031)
	private Short oversea;

	public UserAuthen() {
		super();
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
}
