package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值
 */
public class OrderRecordData extends AbstractNetData {

	/** 交易记录 */
	public List<OrderRecord> orderRecords = new ArrayList<OrderRecord>();

	/** 0:更多数据，1：到达底部 **/
	public int isLast;
}
