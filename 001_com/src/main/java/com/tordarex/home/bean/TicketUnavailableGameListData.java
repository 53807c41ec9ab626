/*
 * Response data holding a list of game strings that starts empty, not null.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;

import java.util.ArrayList;

public class TicketUnavailableGameListData extends AbstractNetData {
    /**
     * 玩家未持有的游戏列表
     */
    public ArrayList<String> myAvailableGameList = new ArrayList<String>();
}
