/*
 * Fetches the user's trade records in batches, each continuing where the previous batch ended.
 * getTradeRecords gates each call on isLast and a two-second lockout, then calls doRequest.
 * getRequest sends lastItemId and lastEndtime, and parseResp advances both from the records
 * received and stores isLast from the reply. The two getters hand back the data and resp fields
 * that AbstractNetSource holds.
 */
package com.tordarex.home.net;

import android.os.Handler;

import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.TradeRecord;
import com.tordarex.home.bean.TradeRecordData;
import com.tordarex.home.bean.req.GetTradeRecordReq;
import com.tordarex.home.bean.resp.GetTradeRecordResp;

public class GetTradeRecordNetSrc extends
		AbstractNetSource<TradeRecordData, GetTradeRecordReq, GetTradeRecordResp> {

	/**
	 * Zero until a reply says otherwise. Any nonzero value makes getTradeRecords refuse every
	 * later request.
	 */
	private short isLast;
	private long lastEndtime;
	private int lastItemId;
	private static final int VERSION_NUMBER = 1;
	
	/**
	 * Static, so it is bound to the Looper of the thread that first initializes this class, and
	 * the lockout reset runs on that thread.
	 */
	private static Handler mHandler = new Handler();
	private boolean contralConcurrent = true; // true 表示未请求,false表示请求中
	/**
	 * Return codes of getTradeRecords: -1 means sent, -2 means refused by the lockout, and -3
	 * means refused because isLast is nonzero.
	 */
	public static final int hasNextPage = -2;
	public static final int noNextPage = -3;
	public static final int realSendRequest = -1;
	
	@Override
	protected GetTradeRecordReq getRequest() {
		GetTradeRecordReq req = new GetTradeRecordReq();
		req.setSessionid(JoloAccoutUtil.getSessionId());
		req.setLastItemId(lastItemId);
		req.setUsercode(JoloAccoutUtil.getUserCode());
        // The start time is fixed at 0. The end time is the order date of the last record already
        // received, and 0 before any reply.
        req.setStartTime(0L);
        req.setEndTime(lastEndtime);
        req.setProtocolVer(VERSION_NUMBER);
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetTradeRecordResp.class;
	}

	@Override
	protected TradeRecordData parseResp(GetTradeRecordResp resp) {
		TradeRecordData data = new TradeRecordData();
		data.tradeRecords = resp.getTradeRecord();
		// Example: a first reply with three records leaves lastItemId at 3 and lastEndtime at the
		// third record's order date, and the next request sends both.
		for (TradeRecord record:resp.getTradeRecord()) {
			this.lastEndtime = record.getOrderDate();
			this.lastItemId += 1;
		}
		isLast = resp.getIsLast();
		return data;
	}

	@Override
	public String getUrl() {
		return "https://pay.example/getTradeRecord";
	}
	
	/**
	 * 获取交易记录，两秒内的多次请求执行一次，isLast 为0  请求数据 ，非0则不允许请求
	 */
	public int getTradeRecords(){
		int result;
		if (isLast == 0) {
			if (contralConcurrent) {
				contralConcurrent = false;
				this.doRequest();
				mHandler.postDelayed(contralConThread, 2 * 1000);
				result = realSendRequest;
			} else
				result = hasNextPage;
		} else
			result = noNextPage;
		return result;
	}
	
	private Runnable contralConThread = new Runnable() {
		
		@Override
		public void run() {
			contralConcurrent = true;
		}
	};
	
	public void reloadTradeRecords(){
	}
	
	public TradeRecordData getTradeRecordData(){
		return super.data;
	}
	
	public GetTradeRecordResp getTradeRecordResp(){
		return  super.resp;
	}

}
