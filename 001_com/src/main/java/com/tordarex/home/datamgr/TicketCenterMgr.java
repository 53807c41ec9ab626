/*
 * Fetches the coupon center list for the current game code through one net source and turns each
 * reply into a message on this handler for the callback. Callers construct it, call request, then
 * call requestMore while hasMore reports true; each of these only forwards to the net source.
 */
package com.tordarex.home.datamgr;

import android.content.Context;
import android.os.Message;

import com.pelterel.account.ui.datamgr.AbstractDataManager;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.util.JoloAccoutUtil;
import com.tordarex.home.bean.Coupon;
import com.tordarex.home.bean.CouponListData;
import com.tordarex.home.net.GetTicketCenterListNetSrc;
import com.tordarex.home.utils.CommonUtils;

import java.util.List;

public class TicketCenterMgr extends AbstractDataManager {
  private GetTicketCenterListNetSrc ticketCenterListNetSrc;
  public static final int WHAT_GET_TICKET_LIST_SUCCESS = -1;
  public static final int WHAT_GET_TICKET_LIST_FAILED = -2;
  public static final int WHAT_NET_ERROR = 403; //无网络

  public TicketCenterMgr(Context context, DataManagerCallBack callBack) {
    super(callBack);
    // The net source is always created. WHAT_NET_ERROR is also sent when no network is available
    // at construction.
    if (ticketCenterListNetSrc == null) {
      ticketCenterListNetSrc = new GetTicketCenterListNetSrc();
      ticketCenterListNetSrc.setListener(listener);
    }
    ticketCenterListNetSrc.setGameCode(JoloAccoutUtil.getGameCode());
    if(!CommonUtils.checkNetWorkUse(context)) {
      sendEmptyMessage(WHAT_NET_ERROR);
    }

  }

  /**
   * As a field initializer this runs after super(callBack) and before the constructor body, so the
   * listener is already built when setListener receives it.
   */
  DataManagerListener<CouponListData> listener = new DataManagerListener<CouponListData>() {

    @Override
    protected Message onSuccess(int what, CouponListData data) {
      // A reply whose Coupons list is null becomes WHAT_GET_TICKET_LIST_FAILED with no payload; a
      // non-null list, even an empty one, is success with the list as obj.
      List<Coupon> Coupons = data.Coupons;
      if (Coupons != null) {
        return Message.obtain(TicketCenterMgr.this, WHAT_GET_TICKET_LIST_SUCCESS, Coupons);
      }else {
        return Message.obtain(TicketCenterMgr.this, WHAT_GET_TICKET_LIST_FAILED);
      }
    }
    @Override
    protected Message onFailed(int what) {
      // Failure codes pass through unchanged.
      return Message.obtain(TicketCenterMgr.this, what);
    }
  };

  @Override
  protected void handleMessage(int what, int arg1, int arg2, Object obj) {}

  public boolean hasMore() {
    return ticketCenterListNetSrc.hasMoreNext();
  }

  public void request() {
    ticketCenterListNetSrc.request();
  }

  public void requestMore() {
    ticketCenterListNetSrc.requestMore();

  }

}
