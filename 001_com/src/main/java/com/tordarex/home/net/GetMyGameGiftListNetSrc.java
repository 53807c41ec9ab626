/*
 * Fetches the player's game gift list one page at a time. getMyGameGiftList and reloadMyGifts
 * store the request type and call doRequest. getRequest then builds the request from the session,
 * the game code, that type and the next page index. parseResp stores the reply's page into
 * pageBean, which hasMoreData reads. Both entry points share a two-second lockout flag, so a call
 * made within 2000 ms of an accepted one returns false and sends nothing.
 */
package com.tordarex.home.net;

import android.os.Handler;

import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.GameGift;
import com.tordarex.home.bean.GetMyGameGiftListData;
import com.tordarex.home.bean.Page;
import com.tordarex.home.bean.PageBean;
import com.tordarex.home.bean.req.GetMyGameGiftListReq;
import com.tordarex.home.bean.resp.GetMyGameGiftListResp;

import java.util.List;

public class GetMyGameGiftListNetSrc extends
		AbstractNetSource<GetMyGameGiftListData, GetMyGameGiftListReq, GetMyGameGiftListResp> {

	private Byte gameGiftReqType;
	private PageBean pageBean;
	/**
	 * Set only by reloadMyGifts and cleared by the next getRequest, so it forces exactly that one
	 * request to page 1.
	 */
	private boolean isReloadData = false;
	
	public GetMyGameGiftListNetSrc() {
		pageBean = new PageBean();
	}
	
	@Override
	protected GetMyGameGiftListReq getRequest() {
		GetMyGameGiftListReq request = new GetMyGameGiftListReq();
		request.setGameCode(JoloAccoutUtil.getGameCode());
		request.setGameGiftReqType(gameGiftReqType);
		request.setSessionid(JoloAccoutUtil.getSessionId());
		Page page = PageBean.convertToNetPage(pageBean);
		// Example: after a reply whose page index was 2, the next request asks for page 3. During
		// a reload it asks for page 1, whatever pageBean holds.
		if(isReloadData){
			page.setPageIndex(1);
			isReloadData = false;
			
		}else
			page.setPageIndex(page.getPageIndex()+1);	//page index from 1
		request.setPage(page);
		return request;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetMyGameGiftListResp.class;
	}

	@Override
	protected GetMyGameGiftListData parseResp(GetMyGameGiftListResp resp) {
		GetMyGameGiftListData data = new GetMyGameGiftListData();
		data.myGameGiftList = resp.getGameGiftList();
		pageBean.setPage(resp.getPage());
		return data;
	}

	@Override
	public String getUrl() {
		return "https://api.example/getmygamegiftlist";
	}
	
	/**
	 * Created on the thread that constructs this object and bound to that thread's Looper, so the
	 * lockout reset runs there.
	 */
	private Handler mHandler = new Handler();
	/**
	 * True means a request may start. Each entry point clears it, and a posted Runnable sets it
	 * back 2000 ms later, whether or not the reply has arrived.
	 */
	private boolean contralConcurrent = true;
	public boolean getMyGameGiftList(Byte gameGiftReqType){
		if(contralConcurrent){
			contralConcurrent = false;
			this.gameGiftReqType = gameGiftReqType;
			super.doRequest();
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					contralConcurrent = true;
				}
			}, 2*1000);
			return true;
		}else{
			return false;
		}
	}
	
	public boolean reloadMyGifts(Byte gameGiftReqType , List<GameGift> myGiftList){
		if(contralConcurrent){
			isReloadData = true;
			contralConcurrent = false;
			this.gameGiftReqType = gameGiftReqType;
			// A fresh PageBean means hasMoreData and later page numbering start over from the
			// reply to this reload.
			pageBean = new PageBean();
			super.doRequest();
			// Empties the caller's list right after the request is started.
			myGiftList.clear();
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					contralConcurrent = true;
				}
			}, 2*1000);
			return true;
		}else{
			return false;
		}
	}
	
	public boolean hasMoreData(){
		return pageBean.hasNext();
	}
	
	
}
