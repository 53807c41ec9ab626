/*
 * Response data holding a public GameGift list that starts empty rather than null.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;

import java.util.ArrayList;

public class GetMyGameGiftListData extends AbstractNetData {

    /**
     * 我的礼包列表
     */
    public  ArrayList<GameGift> myGameGiftList  = new ArrayList<GameGift>();
}
