/*
 * Response data with a UserMsg list that is null until assigned.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;

import java.util.List;

public class UserMsgData extends AbstractNetData {

    public  List<UserMsg> msgList ;

}
