/*
 * Same shape as GetGameGiftDetailResp: one GameGift under the same tag, with a plain getter and
 * setter and nothing else beyond BaseResp.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.GameGift;

public class GetGameGiftGoodsResp extends BaseResp{
	
    @TLVAttribute(tag = 0x0098E4A8)
    private GameGift gameGift;

	public GameGift getGameGift() {
		return gameGift;
	}

	public void setGameGift(GameGift gameGift) {
		this.gameGift = gameGift;
	}

}
