/*
 * Manages a gift list selected by gift type through one GetMyGameGiftListNetSrc, which is built
 * with a default listener on the first getMyGameGiftList call. getMyGameGiftList, hasMoreData and
 * reloadMyGifts all forward to that same instance and return its results unchanged.
 */
package com.tordarex.home.datamgr;

import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.ui.datamgr.AbstractDataManager;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.bean.GameGift;
import com.tordarex.home.bean.GetMyGameGiftListData;
import com.tordarex.home.net.GetMyGameGiftListNetSrc;

import java.util.List;

public class GetMyGameGiftListMgr extends AbstractDataManager {

    private GetMyGameGiftListNetSrc getMyGameGiftListNetSrc;

    public GetMyGameGiftListMgr(DataManagerCallBack dataManagerCallBack) {
        super(dataManagerCallBack);

    }


    public boolean getMyGameGiftList(Byte giftType) {
        if (getMyGameGiftListNetSrc == null) {
            getMyGameGiftListNetSrc = new GetMyGameGiftListNetSrc();

            // The DataManagerListener is stored as a NetSourceListener, which compiles only
            // because the former is a subtype of the latter.
            NetSourceListener<GetMyGameGiftListData> getMyGameGiftListListener = new AbstractDataManager.DataManagerListener<GetMyGameGiftListData>();
            getMyGameGiftListNetSrc.setListener(getMyGameGiftListListener);
        }
        return getMyGameGiftListNetSrc.getMyGameGiftList(giftType);
    }

    @Override
    protected void handleMessage(int what, int arg1, int arg2, Object obj) {

    }

    /**
     * @return boolean 判断是否还有更多的用户礼包
     */
    public boolean hasMoreData() {
        // Like reloadMyGifts, this is valid only after getMyGameGiftList has created the net
        // source; before that, it throws a NullPointerException.
        return getMyGameGiftListNetSrc.hasMoreData();
    }

    public boolean reloadMyGifts(Byte giftType, List<GameGift> myGiftList) {
        return getMyGameGiftListNetSrc.reloadMyGifts(giftType, myGiftList);
    }
}
