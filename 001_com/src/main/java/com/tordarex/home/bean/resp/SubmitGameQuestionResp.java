package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;

/**
 * 游戏问题的请求响应信息
 */
public class SubmitGameQuestionResp extends BaseResp {

}
