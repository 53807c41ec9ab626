package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;

/**
 * Carries no fields beyond those of BaseResp.
 */
public class ReceiveCouponResp extends BaseResp{
}
