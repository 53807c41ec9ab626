/*
 * Response data whose public TradeRecord list starts empty rather than null.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;

import java.util.ArrayList;
import java.util.List;

public class TradeRecordData extends AbstractNetData {

	public List<TradeRecord> tradeRecords = new ArrayList<TradeRecord>();
}
