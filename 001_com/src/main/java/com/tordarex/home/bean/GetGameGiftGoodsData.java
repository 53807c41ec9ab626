/*
 * Response data that exposes one GameGift through a public field, null until assigned.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;

public class GetGameGiftGoodsData extends AbstractNetData {

	public GameGift gameGift;
}
