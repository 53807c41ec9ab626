/*
 * Same shape as MyPaidOrderMgr but with payResultType 2. The constructor builds its own
 * MyOrderNetSrc with a default listener, getOrderRecords and requestMore forward to request and
 * requestMore with that type, and hasMore returns hasMoreNext.
 */
package com.tordarex.home.datamgr;

import com.pelterel.account.ui.datamgr.AbstractDataManager;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.bean.OrderRecordData;
import com.tordarex.home.net.MyOrderNetSrc;

public class MyUnpaidOrderMgr extends AbstractDataManager {

    private MyOrderNetSrc myOrderNetSrc;

    /**
     * Each manager owns a separate net source, so what hasMoreNext reports here is kept apart from
     * the type-1 manager.
     */
    private static final int payResultType = 2;

    public MyUnpaidOrderMgr(DataManagerCallBack dataManagerCallBack) {
        super(dataManagerCallBack);

        if (myOrderNetSrc == null) {
            myOrderNetSrc = new MyOrderNetSrc();

            AbstractDataManager.DataManagerListener<OrderRecordData> listener = new AbstractDataManager.DataManagerListener<OrderRecordData>();
            myOrderNetSrc.setListener(listener);
        }
    }

    @Override
    protected void handleMessage(int what, int arg1, int arg2, Object obj) {

    }

    public boolean hasMore() {
        return myOrderNetSrc.hasMoreNext();
    }

    public void getOrderRecords() {
        myOrderNetSrc.request(payResultType);
    }

    public void requestMore() {
        myOrderNetSrc.requestMore(payResultType);
    }
}
