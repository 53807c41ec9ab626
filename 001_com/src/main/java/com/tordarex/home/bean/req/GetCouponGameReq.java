package com.tordarex.home.bean.req;

import com.pelterel.fd.codec.bean.BaseReq;

/**
 * 获取用户可用的优惠券领取游戏列表.
 */
public class GetCouponGameReq extends BaseReq {

}
