/*
 * Response data whose public GameGiftBean list starts empty, so an unfilled response iterates
 * nothing.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;

import java.util.ArrayList;

/**
 * 礼包商品列表
 */
public class GetGameGiftListData extends AbstractNetData {
	public ArrayList<GameGiftBean> listGameGift = new ArrayList<GameGiftBean>();

}
