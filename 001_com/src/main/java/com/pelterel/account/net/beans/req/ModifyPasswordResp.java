/*
 * Adds one field to BaseResp's code and message: the password under tag 10011002, the same tag
 * User uses for its password.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/**
 * Answer to a password change: password is the new stored (salted) hash, which the client keeps
 * for a remembered-password login.
 */
public class ModifyPasswordResp extends BaseResp {
	@TLVAttribute(tag = 10011002)
	private String password;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
