/*
 * Pages through the gift list. getGameGiftList lazily builds a GetGameGiftListNetSrc with a
 * default listener and calls its doRequest, and hasMoreData reads hasNextPage from that same
 * instance.
 */
package com.tordarex.home.datamgr;

import com.pelterel.account.ui.datamgr.AbstractDataManager;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.bean.GetGameGiftListData;
import com.tordarex.home.net.GetGameGiftListNetSrc;

public class GetGameGiftListMgr extends AbstractDataManager {

    private GetGameGiftListNetSrc getGameGiftListNetSrc;

    public GetGameGiftListMgr(DataManagerCallBack dataManagerCallBack) {
        super(dataManagerCallBack);
    }

    @Override
    protected void handleMessage(int what, int param1, int param2, Object obj) {

    }

    public void getGameGiftList() {
        if (getGameGiftListNetSrc == null) {
            getGameGiftListNetSrc = new GetGameGiftListNetSrc();

            AbstractDataManager.DataManagerListener<GetGameGiftListData> getGiftListListener = new AbstractDataManager.DataManagerListener<GetGameGiftListData>();
            getGameGiftListNetSrc.setListener(getGiftListListener);
        }
        getGameGiftListNetSrc.doRequest();
    }

    /**
     * 判断是否还有下一页礼包
     */
    public boolean hasMoreData() {
        // Precondition: getGameGiftList must have run at least once. The net source field stays
        // null until then, and this line would throw a NullPointerException.
        return getGameGiftListNetSrc.hasNextPage();
    }
}
