/*
 * Loads trade records while the network is available and turns the net source's callbacks into
 * messages addressed to this manager. getTradeRecord builds the net source on first use, wiring in
 * the listener field. It also records from the return code whether more records remain, or sends
 * WHAT_NET_ERROR when offline. A non-null record list becomes WHAT_GET_TRADERECORD_SUCCESS; a null
 * list or a failure becomes WHAT_GET_TRADERECORD_FAILED.
 */
package com.tordarex.home.datamgr;

import android.content.Context;
import android.os.Message;

import com.pelterel.account.ui.datamgr.AbstractDataManager;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.bean.TradeRecord;
import com.tordarex.home.bean.TradeRecordData;
import com.tordarex.home.net.GetTradeRecordNetSrc;
import com.tordarex.home.utils.CommonUtils;

import java.util.List;

/**
 * 获取交易记录
 */
public class GetTradeRecordMgr extends AbstractDataManager {

    public static final int WHAT_GET_TRADERECORD_SUCCESS = -1;
    public static final int WHAT_GET_TRADERECORD_FAILED = -2;
    public static final int WHAT_NET_ERROR = 403;

    private GetTradeRecordNetSrc tradeRecordNetSrc;

    /**
     * This flag is updated only by a call made while online; an offline call leaves the previous
     * value in place.
     */
    private boolean hasMoreTradeRecord;

    public GetTradeRecordMgr(DataManagerCallBack dataManagerCallBack) {
        super(dataManagerCallBack);

    }

    /**
     * 获取交易记录
     * @param context 用于检查网络是否可用
     */
    public int getTradeRecord(Context context) {
        if (CommonUtils.checkNetWorkUse(context)) {
            if (tradeRecordNetSrc == null) {
                tradeRecordNetSrc = new GetTradeRecordNetSrc();
                tradeRecordNetSrc.setListener(listener);
            }
            int request = tradeRecordNetSrc.getTradeRecords();
            // -3 表示没有更多记录可请求
            hasMoreTradeRecord = request != -3;
            return request;
        } else {
            sendEmptyMessage(WHAT_NET_ERROR);

        }
        // This line is reached only on the offline path, so callers get 0 together with the
        // WHAT_NET_ERROR message.
        return 0;
    }

    /**
     * 交易记录回调
     */
    AbstractDataManager.DataManagerListener<TradeRecordData> listener = new AbstractDataManager.DataManagerListener<TradeRecordData>() {
        @Override
        protected Message onSuccess(int what, TradeRecordData data) {
            List<TradeRecord> tradeRecords = data.tradeRecords;
            if (tradeRecords != null) {
                // Passing this manager as the target requires AbstractDataManager to be an
                // android.os.Handler. The message is only built here and returned to the caller of
                // onSuccess.
                return Message.obtain(GetTradeRecordMgr.this, WHAT_GET_TRADERECORD_SUCCESS, tradeRecords);
            } else {
                return Message.obtain(GetTradeRecordMgr.this, WHAT_GET_TRADERECORD_FAILED);
            }
        }

        @Override
        protected Message onFailed(int what) {
            return Message.obtain(GetTradeRecordMgr.this, WHAT_GET_TRADERECORD_FAILED);
        }
    };

    @Override
    protected void handleMessage(int what, int arg1, int arg2, Object obj) {

    }

    public boolean hasMoreTradeRecord() {
        return hasMoreTradeRecord;
    }

    public void reloadTradeRecords() {
        // This needs an earlier online getTradeRecord call; otherwise the net source is null and
        // this line throws.
        tradeRecordNetSrc.reloadTradeRecords();
    }
}
