/*
 * Pages through coupon data with request type 1 via its own MyTicketNetSrc: request loads,
 * requestMore continues, and hasMore reports hasMoreNext. Replies arrive as CouponNumberData
 * through a listener set once in the constructor.
 */
package com.tordarex.home.datamgr;

import android.os.Message;

import com.pelterel.account.ui.datamgr.AbstractDataManager;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.bean.CouponNumberData;
import com.tordarex.home.net.MyTicketNetSrc;

/** 可用优惠券 */
public class TicketUsableMgr extends AbstractDataManager {

  private MyTicketNetSrc myTicketNetSrc;
  /**
   * Sent with every request and requestMore call; TicketUnusableMgr uses 2 with the same net
   * source class.
   */
  private static final int ticketReqType = 1;

  public TicketUsableMgr(DataManagerCallBack callBack) {
    super(callBack);
    if (myTicketNetSrc == null) {
      myTicketNetSrc = new MyTicketNetSrc();
      // Both overrides return the base results untouched, so replies behave as with a plain
      // DataManagerListener.
      DataManagerListener<CouponNumberData> listener = new DataManagerListener<CouponNumberData>() {
        @Override
        protected Message onSuccess(int what, CouponNumberData data) {

          return super.onSuccess(what, data);
        }

        @Override
        protected Message onFailed(int what) {
          return super.onFailed(what);
        }
      };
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
