/*
 * Requests gift goods by id from a GetGameGiftGoodsNetSrc. The net source and its AbstractNetData
 * listener are built on the first getGameGiftGoods call and kept for the life of the manager.
 */
package com.tordarex.home.datamgr;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.ui.datamgr.AbstractDataManager;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.net.GetGameGiftGoodsNetSrc;

public class GetGameGiftGoodsMgr extends AbstractDataManager {

    private GetGameGiftGoodsNetSrc getGameGiftGoodsNetSrc;

    public GetGameGiftGoodsMgr(DataManagerCallBack dataManagerCallBack) {
        super(dataManagerCallBack);
    }

    public void getGameGiftGoods(String id){
        if(getGameGiftGoodsNetSrc == null){
            getGameGiftGoodsNetSrc = new GetGameGiftGoodsNetSrc();
            AbstractDataManager.DataManagerListener<AbstractNetData> getGameGiftGoodsListener = new AbstractDataManager.DataManagerListener<AbstractNetData>();
            getGameGiftGoodsNetSrc.setListener(getGameGiftGoodsListener);
        }
        // The id goes to the net source as given; nothing here checks it for null or empty.
        getGameGiftGoodsNetSrc.getGameGiftGoods(id);
    }

    @Override
    protected void handleMessage(int what, int arg1, int arg2, Object obj) {

    }
}
