/*
 * Pages through coupon data with request type 2, through a MyTicketNetSrc built in the constructor
 * with a listener that has no overrides; hasMore, request and requestMore forward to it.
 */
package com.tordarex.home.datamgr;

import com.pelterel.account.ui.datamgr.AbstractDataManager;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.bean.CouponNumberData;
import com.tordarex.home.net.MyTicketNetSrc;

/** 不可用优惠券 */
public class TicketUnusableMgr extends AbstractDataManager {

  private MyTicketNetSrc myTicketNetSrc;
  /**
   * Passed unchanged to both request and requestMore; TicketUsableMgr drives the same net source
   * class with 1.
   */
  private static final int ticketReqType = 2;

  public TicketUnusableMgr(DataManagerCallBack callBack) {
    super(callBack);
    if (myTicketNetSrc == null) {
      myTicketNetSrc = new MyTicketNetSrc();
      DataManagerListener<CouponNumberData> listener = new DataManagerListener<CouponNumberData>();
      myTicketNetSrc.setListener(listener);
    }
  }

  @Override
  protected void handleMessage(int what, int arg1, int arg2, Object obj) {}
  public boolean hasMore() {
    return myTicketNetSrc.hasMoreNext();
  }

  public void request() {
    myTicketNetSrc.request(ticketReqType);
  }

  public void requestMore() {
    myTicketNetSrc.requestMore(ticketReqType);
  }
}
