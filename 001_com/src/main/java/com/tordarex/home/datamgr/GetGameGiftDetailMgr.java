/*
 * Fetches the detail of one gift by id through a GetGameGiftDetailNetSrc. That net source is
 * created on the first getGameGiftDetail call and reused for later ones; the constructor only
 * passes the callback up.
 */
package com.tordarex.home.datamgr;

import com.pelterel.account.ui.datamgr.AbstractDataManager;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.bean.GetGameGiftDetailData;
import com.tordarex.home.net.GetGameGiftDetailNetSrc;

public class GetGameGiftDetailMgr extends AbstractDataManager {

    private GetGameGiftDetailNetSrc getGameGiftDetailNetSrc;

    public GetGameGiftDetailMgr(DataManagerCallBack dataManagerCallBack) {
        super(dataManagerCallBack);
    }


    @Override
    protected void handleMessage(int what, int arg1, int arg2, Object obj) {
    }


    /**
     * 获取礼包详情内容
     * @param id 礼包编码
     */
    public void getGameGiftDetail(String id) {
        // This is lazy set-up: the listener is attached only when the net source is first built,
        // so later calls reuse both the net source and its listener.
        if (getGameGiftDetailNetSrc == null) {
            getGameGiftDetailNetSrc = new GetGameGiftDetailNetSrc();

            AbstractDataManager.DataManagerListener<GetGameGiftDetailData> getGameGiftDetailListener = new AbstractDataManager.DataManagerListener<GetGameGiftDetailData>();
            getGameGiftDetailNetSrc.setListener(getGameGiftDetailListener);
        }
        getGameGiftDetailNetSrc.getGameGiftDetail(id);
    }
}
