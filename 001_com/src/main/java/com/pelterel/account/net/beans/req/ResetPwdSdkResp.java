/*
 * Adds no fields of its own; its content comes from BaseResp.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseResp;

public class ResetPwdSdkResp extends BaseResp {

	public ResetPwdSdkResp() {
		super();
	}

}
