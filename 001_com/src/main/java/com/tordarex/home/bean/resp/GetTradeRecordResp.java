/*
 * Returns a batch of TradeRecord entries together with an isLast flag, each tied to its own TLV
 * tag, and a toString that prints both for logging.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.TradeRecord;

import java.util.ArrayList;

public class GetTradeRecordResp extends BaseResp {
    @TLVAttribute(tag = 0x009907CE)
	private ArrayList<TradeRecord> tradeRecord;

    /**
     * Defaults to 1, so if isLast is never set, the response reports itself as the last one.
     */
    @TLVAttribute(tag = 0x000003F8)
    private short isLast = 1;

	public ArrayList<TradeRecord> getTradeRecord() {
		return tradeRecord;
	}

	public void setTradeRecord(ArrayList<TradeRecord> tradeRecord) {
		this.tradeRecord = tradeRecord;
	}

	public short getIsLast() {
		return isLast;
	}

	public void setIsLast(short isLast) {
		this.isLast = isLast;
	}

	/**
	 * Builds a one-line summary; the list prints through ArrayList's own toString, so each
	 * TradeRecord appears through its toString.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("GetTradeRecordResp [tradeRecord=");
		builder.append(tradeRecord);
		builder.append(", isLast=");
		builder.append(isLast);
		builder.append("]");
		return builder.toString();
	}
	
}
