/*
 * Process-wide holder of shared values. It uses the holder-class idiom, so INSTANCE is created on
 * the first getInstance call, thread-safely through class initialisation. Fields are plain and
 * unsynchronised, so readers see whatever was last written.
 */
package com.tordarex.home.utils;

import com.tordarex.home.bean.GameTicketNumber;

import java.util.ArrayList;

public class SaveDataBeanMgr {
    public String mChannel;
    public int mAbleTicketTotal;
    public int mGoodAmount;
    public int mSelectAmount;
    public ArrayList<GameTicketNumber> mArrayList;
    private int newGbaoBanalce;
    static final class DataBeanManerHolder{
        static final SaveDataBeanMgr INSTANCE = new SaveDataBeanMgr();
    }
    public static SaveDataBeanMgr getInstance(){
        return DataBeanManerHolder.INSTANCE;
    }

    public void setNewGbao(int data){
        this.newGbaoBanalce = data;

    }
    public int getNewGbao(){
        return newGbaoBanalce;
    }
}
