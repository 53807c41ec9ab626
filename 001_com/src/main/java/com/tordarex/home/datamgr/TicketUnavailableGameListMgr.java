/*
 * Requests the unavailable game list through one net source, which is created with its listener in
 * the constructor. getUnavailableGameList is the single entry point and forwards each call
 * directly; replies, typed as TicketUnavailableGameListData, pass through a DataManagerListener
 * with no overrides, and handleMessage does nothing.
 */
package com.tordarex.home.datamgr;

import com.pelterel.account.ui.datamgr.AbstractDataManager;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.bean.TicketUnavailableGameListData;
import com.tordarex.home.net.TicketUnavailableGameListNetSrc;

public class TicketUnavailableGameListMgr extends AbstractDataManager {

  private TicketUnavailableGameListNetSrc ticketAvailableGameListNetSrc;

  public TicketUnavailableGameListMgr(DataManagerCallBack callBack) {
    super(callBack);
    if (ticketAvailableGameListNetSrc == null) {
      ticketAvailableGameListNetSrc = new TicketUnavailableGameListNetSrc();
      DataManagerListener<TicketUnavailableGameListData> listener =
          new DataManagerListener<TicketUnavailableGameListData>();
      ticketAvailableGameListNetSrc.setListener(listener);
    }
  }

  @Override
  protected void handleMessage(int what, int arg1, int arg2, Object obj) {}

  public void getUnavailableGameList() {
    ticketAvailableGameListNetSrc.getUnavailableGameList();
  }
}
