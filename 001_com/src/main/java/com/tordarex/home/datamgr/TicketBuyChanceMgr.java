/*
 * Sends a chance-data string through a TicketBuyChanceNetSrc that the constructor builds with a
 * default AbstractNetData listener. Request forwards each string to the net source's Request
 * method.
 */
package com.tordarex.home.datamgr;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.ui.datamgr.AbstractDataManager;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.net.TicketBuyChanceNetSrc;

public class TicketBuyChanceMgr extends AbstractDataManager {

	private TicketBuyChanceNetSrc chanceNetSrc;

	@Override
	protected void handleMessage(int what, int arg1, int arg2, Object obj) {

	}

	/**
	 * 抵用券构造参数
	 * @param dataManagerCallBack 数据回调
	 */
	public TicketBuyChanceMgr(DataManagerCallBack dataManagerCallBack) {
		super(dataManagerCallBack);


		if (chanceNetSrc == null) {
			chanceNetSrc = new TicketBuyChanceNetSrc();

			AbstractDataManager.DataManagerListener<AbstractNetData> listener = new AbstractDataManager.DataManagerListener<AbstractNetData>();
			chanceNetSrc.setListener(listener);

		}
	}

	public void Request(String chanceData) {
		// The string is forwarded unchanged; nothing here checks it for null.
		chanceNetSrc.Request(chanceData);
	}
}
