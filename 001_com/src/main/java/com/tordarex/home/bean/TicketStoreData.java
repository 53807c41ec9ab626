/*
 * Response data whose GameTicket list field is null until assigned.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;

import java.util.ArrayList;

public class TicketStoreData extends AbstractNetData {
    /**
     * 票券列表
     */

    public  ArrayList<GameTicket>  GameTicket;
}
