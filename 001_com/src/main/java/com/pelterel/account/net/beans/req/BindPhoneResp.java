/*
 * Adds no fields; its whole content comes from BaseResp.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseResp;

public class BindPhoneResp extends BaseResp {
}
