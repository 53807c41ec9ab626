/*
 * Fetches order records with a fixed payResultType of 1. The constructor builds a MyOrderNetSrc
 * with a default listener, getPaidOrderRecords calls request, requestMore calls requestMore, and
 * hasMore returns hasMoreNext from the net source.
 */
package com.tordarex.home.datamgr;

import com.pelterel.account.ui.datamgr.AbstractDataManager;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.bean.OrderRecordData;
import com.tordarex.home.net.MyOrderNetSrc;

public class MyPaidOrderMgr extends AbstractDataManager {

    private MyOrderNetSrc myOrderNetSrc;

    /**
     * MyUnpaidOrderMgr uses the same net source type with the value 2; this value is what tells
     * the two managers' requests apart.
     */
    private static final int payResultType = 1;

    public MyPaidOrderMgr(DataManagerCallBack dataManagerCallBack) {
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

    public void getPaidOrderRecords() {
        myOrderNetSrc.request(payResultType);
    }

    public void requestMore() {
        myOrderNetSrc.requestMore(payResultType);
    }
}
