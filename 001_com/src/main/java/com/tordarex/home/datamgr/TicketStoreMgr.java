/*
 * Pages through the coupon store list with one net source: request starts loading, requestMore
 * asks for further data, and hasMore reports the source's hasMoreNext. Replies, typed as
 * TicketStoreData, go through a DataManagerListener with no overrides, and handleMessage here does
 * nothing.
 */
package com.tordarex.home.datamgr;

import com.pelterel.account.ui.datamgr.AbstractDataManager;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.bean.TicketStoreData;
import com.tordarex.home.net.TicketStoreNetSrc;

/**领取优惠券数据管理器 */
public class TicketStoreMgr extends AbstractDataManager {
  private TicketStoreNetSrc ticketStoreNetSrc;

  public TicketStoreMgr(DataManagerCallBack callBack) {
    super(callBack);
    if (ticketStoreNetSrc == null) {
      ticketStoreNetSrc = new TicketStoreNetSrc();
      DataManagerListener<TicketStoreData> listener =
          new DataManagerListener<TicketStoreData>();
      ticketStoreNetSrc.setListener(listener);
    }
  }

  @Override
  protected void handleMessage(int what, int arg1, int arg2, Object obj) {}


  public boolean hasMore() {
    return ticketStoreNetSrc.hasMoreNext();
  }

  public void request() {
    ticketStoreNetSrc.request();
  }

  public void requestMore() {
    ticketStoreNetSrc.requestMore();

  }
}
