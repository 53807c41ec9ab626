/*
 * Response data with a ticket total and a GameTicketNumber list that stays null until assigned.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;

import java.util.ArrayList;

public class TicketNumberData extends AbstractNetData {
    /**
     * 总票券数量
     */
    public int totalNumber;
    /**
     * 游戏票券金额列表
     */
    public ArrayList<GameTicketNumber> gameTicketNumberList ;
}
