/*
 * Claims a coupon by its numeric code: doReceivedTicket forwards the code to a net source built in
 * the constructor, whose reply goes through a DataManagerListener with no overrides. handleMessage
 * is empty, so this class adds no reply handling of its own.
 */
package com.tordarex.home.datamgr;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.ui.datamgr.AbstractDataManager;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.net.TicketReceivedNetSrc;

public class TicketReceivedMgr extends AbstractDataManager {
  private TicketReceivedNetSrc ticketReceivedNetSrc;

  public TicketReceivedMgr(DataManagerCallBack callBack) {
    super(callBack);
    if (ticketReceivedNetSrc == null) {
      ticketReceivedNetSrc = new TicketReceivedNetSrc();
      DataManagerListener<AbstractNetData> listener = new DataManagerListener<AbstractNetData>();
      ticketReceivedNetSrc.setListener(listener);
    }
  }

  @Override
  protected void handleMessage(int what, int arg1, int arg2, Object obj) {}

  public void doReceivedTicket(long couponCode) {
    ticketReceivedNetSrc.receivedTicket(couponCode);
  }
}
