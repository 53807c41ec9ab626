/*
 * Fetches a paged list of game tickets for sale, keeping the paging position in one PageBean
 * shared across calls. getRequest builds the request from the account identifiers and asks for the
 * page after the one PageBean holds. parseResp writes the returned page back into PageBean, so
 * each requestMore moves one page forward. request starts over by resetting PageBean first, and
 * hasMoreNext reports whether another page remains.
 */
package com.tordarex.home.net;

import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.Page;
import com.tordarex.home.bean.PageBean;
import com.tordarex.home.bean.TicketStoreData;
import com.tordarex.home.bean.req.GetGameTicketSaleReq;
import com.tordarex.home.bean.resp.GetGameTicketSaleResp;

public class TicketStoreNetSrc extends AbstractNetSource<TicketStoreData, GetGameTicketSaleReq, GetGameTicketSaleResp> {
    private PageBean pageBean = new PageBean();

    @Override
    protected GetGameTicketSaleReq getRequest() {

        GetGameTicketSaleReq req = new GetGameTicketSaleReq();
        String gameCode = JoloAccoutUtil.getGameCode();
        req.setGameCode(gameCode);
        req.setUsercode(UserBean.getUsercode());
        req.setSessionid(JoloAccoutUtil.getSessionId());
        Page netPage = PageBean.convertToNetPage(pageBean);
        // The requested index is one past the stored page: if PageBean holds index 2, this request
        // asks for page 3.
        netPage.setPageIndex(netPage.getPageIndex() + 1);
        req.setPage(netPage);
        return req;
    }

    @Override
    protected Class<? extends BaseResp> getRespClass() {
        return GetGameTicketSaleResp.class;
    }

    @Override
    protected TicketStoreData parseResp(GetGameTicketSaleResp resp) {
        TicketStoreData data = new TicketStoreData();
        // On a null response the result keeps its default fields and PageBean is left unchanged,
        // so the next requestMore asks for the same page again.
        if (resp != null) {
            pageBean.setPage(resp.getPage());
            data.GameTicket = resp.getGameTicketList();

            data.reponseCode = resp.getResponseCode();
            data.responseMsg = resp.getResponseMsg();

        }
        return data;
    }

    @Override
    public String getUrl() {
        return "http://gis.prinorio.com.cn/getgameticketsale";
    }

    public boolean hasMoreNext() {
        return pageBean.hasNext();
    }

    public void request() {
        pageBean.reset();
        doRequest();
    }

    public void requestMore() {
        doRequest();
    }

}
