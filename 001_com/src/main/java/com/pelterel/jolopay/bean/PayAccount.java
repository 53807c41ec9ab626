/*
 * Serializable pair of a usercode and an int balance, each TLV-tagged; the balance tag 20011501 is
 * also the one PayOrderResp uses.
 */
package com.pelterel.jolopay.bean;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

import java.io.Serializable;

public class PayAccount implements Serializable {
  
	private static final long serialVersionUID = 1L;

	@TLVAttribute(tag = 10011000)
	private String usercode;
	
	@TLVAttribute(tag = 20011501)
	private int balance;

	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}
	

}
