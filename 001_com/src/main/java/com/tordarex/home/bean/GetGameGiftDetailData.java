/*
 * Response data that exposes one GameGiftBean through a public field, null until assigned.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;

public class GetGameGiftDetailData extends AbstractNetData {
	public GameGiftBean gameGift;

}
