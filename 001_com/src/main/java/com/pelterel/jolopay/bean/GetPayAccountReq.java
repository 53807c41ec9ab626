/*
 * Request for the pay account; it adds no fields to BaseReq.
 */
package com.pelterel.jolopay.bean;

import com.pelterel.fd.codec.bean.BaseReq;

public class GetPayAccountReq extends BaseReq {

}
