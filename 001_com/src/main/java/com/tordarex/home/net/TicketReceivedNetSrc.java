/*
 * Sends a request to receive one coupon for the current user and reports back only the server's
 * response code and message. receivedTicket stores the coupon code in a field and then starts the
 * inherited request flow. That flow's getRequest reads the field together with the user code,
 * session id and game code from the account utility. parseResp then turns the typed response into
 * the generic result.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.req.ReceiveCouponReq;
import com.tordarex.home.bean.resp.ReceiveCouponResp;

public class TicketReceivedNetSrc extends AbstractNetSource<AbstractNetData, ReceiveCouponReq, ReceiveCouponResp> {
    private static final String TAG = "TicketReceivedNetSrc";
    /**
     * Holds the last coupon code passed to receivedTicket. Only getRequest reads it, so it must be
     * set before doRequest runs, which receivedTicket does by assigning it first.
     */
    private long couponCode;

    @Override
    protected ReceiveCouponReq getRequest() {
        ReceiveCouponReq req = new ReceiveCouponReq();
        String usercode = JoloAccoutUtil.getUserCode();
        String sessionid = JoloAccoutUtil.getSessionId();
        String gameCode = JoloAccoutUtil.getGameCode();

        req.setUsercode(usercode);
        req.setSessionid(sessionid);
        req.setGameCode(gameCode);
        req.setCouponCode(couponCode);
        return req;
    }

    @Override
    protected Class<? extends BaseResp> getRespClass() {
        return ReceiveCouponResp.class;
    }

    @Override
    protected AbstractNetData parseResp(ReceiveCouponResp resp) {
        AbstractNetData data = new AbstractNetData();
        data.reponseCode = resp.getResponseCode();
        data.responseMsg = resp.getResponseMsg();
        return data;
    }

    @Override
    public String getUrl() {
        return "http://gis.prinorio.com.cn/receivecoupon";
    }

    public void receivedTicket(long couponCode) {
        this.couponCode = couponCode;
        doRequest();
    }
}
