/*
 * Reply holding one nested PayAccount under tag 10029006; payAccount stays null until the reply is
 * decoded into it.
 */
package com.pelterel.jolopay.bean;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class GetPayAccountResp extends BaseResp {

	@TLVAttribute(tag = 10029006)
	private PayAccount payAccount;

	public PayAccount getPayAccount() {
		return payAccount;
	}

	public void setPayAccount(PayAccount payAccount) {
		this.payAccount = payAccount;
	}

}
