/*
 * Adds no fields; the request is whatever BaseReq carries.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseReq;

public class GetUserReq extends BaseReq {

	public GetUserReq() {
		super();
	}
	
}
