/*
 * Flattens a GameGift into public fields for the list screens, copying every value once in the
 * constructor, so the bean does not follow later changes to the gift.
 */
package com.tordarex.home.bean;

/**
 * Screen copy of a GameGift with plain fields; a null gift or absent values leave the defaults
 * (null strings, 0 numbers).
 */
public class GameGiftBean {
	public String gameGiftCode;
	public String gameGiftName;
	public String gameGiftIconUrl;
	public long gameGiftEndTime;
	public int gameGiftGoodsTotalNum;
	public int gameGiftGoodsRemainNum;
	public String gameGiftGoodsCode;
	public byte gameGiftStatus;
	public String gameGiftWapUrl;

	public GameGiftBean(GameGift gift) {
		if (gift == null) {
			return;
		}
		gameGiftCode = gift.getGameGiftCode();
		gameGiftName = gift.getGameGiftName();
		gameGiftIconUrl = gift.getGameGiftIconUrl();
		// The boxed getters may return null, and unboxing null into these primitive fields would
		// throw a NullPointerException, so each value is copied only when present.
		if (gift.getGameGiftEndTime() != null) {
			gameGiftEndTime = gift.getGameGiftEndTime();
		}
		if (gift.getGameGiftGoodsTotalNum() != null) {
			gameGiftGoodsTotalNum = gift.getGameGiftGoodsTotalNum();
		}
		if (gift.getGameGiftGoodsRemainNum() != null) {
			gameGiftGoodsRemainNum = gift.getGameGiftGoodsRemainNum();
		}
		gameGiftGoodsCode = gift.getGameGiftGoodsCode();
		if (gift.getGameGiftStatus() != null) {
			gameGiftStatus = gift.getGameGiftStatus();
		}
		gameGiftWapUrl = gift.getGameGiftWapUrl();
	}
}
