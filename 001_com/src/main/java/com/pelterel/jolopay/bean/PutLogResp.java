/*
 * Response type with no fields of its own; all of its content comes from BaseResp.
 */
package com.pelterel.jolopay.bean;

import com.pelterel.fd.codec.bean.BaseResp;

public class PutLogResp extends BaseResp {

}
