/*
 * Cancels an order by id. The constructor builds an OrderCancelNetSrc with a default listener
 * typed for AbstractNetData, and doCancelOrder forwards each order id to it, with the outcome
 * going through that listener.
 */
package com.tordarex.home.datamgr;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.ui.datamgr.AbstractDataManager;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.net.OrderCancelNetSrc;

public class OrderCancelMgr extends AbstractDataManager {

    private OrderCancelNetSrc orderCancelNetSrc;

    public OrderCancelMgr(DataManagerCallBack dataManagerCallBack) {
        super(dataManagerCallBack);
        if (orderCancelNetSrc == null) {
            orderCancelNetSrc = new OrderCancelNetSrc();

            AbstractDataManager.DataManagerListener<AbstractNetData> listener = new AbstractDataManager.DataManagerListener<AbstractNetData>();
            orderCancelNetSrc.setListener(listener);
        }

    }

    /**
     * 取消订单
     * @param tordarexOrderId 订单号
     */
    public void doCancelOrder(String tordarexOrderId) {
        // The id is not checked here; each call forwards again, and nothing here prevents repeated
        // cancels of the same id.
        orderCancelNetSrc.cancelOrder(tordarexOrderId);
    }


    @Override
    protected void handleMessage(int what, int param1, int param2, Object obj) {

    }
}
