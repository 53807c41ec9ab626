/*
 * Keeps one process-wide SdkAdvInfo. initJLSDKAdv first restores it from local storage, then
 * starts a network request. A successful result replaces the value and is saved again as id, title
 * and content joined by '#'.
 */
package com.pelterel.account.ui.datamgr;

import android.content.Context;
import android.text.TextUtils;

import com.pelterel.account.net.SDKAdvInfoNetSrc;
import com.pelterel.account.net.beans.SdkAdvInfo;
import com.pelterel.account.util.DataStoreUtils;

public class JLSDKAdvInfoDataMgr extends AbstractDataManager {

	private static final String GAME_ADV="jl_game_adv";
	private static final String SPLIT_CHAR="#";
	
	private static SdkAdvInfo gameAdv;
	
	public static SdkAdvInfo getGameAdv() {
		return gameAdv;
	}

	public static void setGameAdv(SdkAdvInfo gameAdv) {
		JLSDKAdvInfoDataMgr.gameAdv = gameAdv;
	}

	private Context context;
	private SDKAdvInfoNetSrc advNetSrc;
	
	public JLSDKAdvInfoDataMgr(Context ctx) {
		advNetSrc = new SDKAdvInfoNetSrc();
		
		DataManagerListener<SdkAdvInfo> listener = new DataManagerListener<SdkAdvInfo>();
		advNetSrc.setListener(listener);
		context = ctx;
	}

	@Override
	protected void handleMessage(final int what, int arg1, int arg2, Object obj) {
		if(100 == what){
			// State changes only for success code 100 with a non-null SdkAdvInfo; every other
			// message is ignored.
			if(obj==null){
				return;
			}
			if(obj instanceof SdkAdvInfo){
				gameAdv = (SdkAdvInfo)obj;
				
				//保存广告信息
				if(!TextUtils.isEmpty(gameAdv.getAdContent())){
					// Example: id 7, title Sale and content Hi are stored as 7#Sale#Hi. This is
					// saved only when the content is non-empty.
					String content = gameAdv.getAdId()+SPLIT_CHAR+gameAdv.getAdTitle()+SPLIT_CHAR+gameAdv.getAdContent();
					DataStoreUtils.saveLocalInfo(context, GAME_ADV,content);
				}
			}
		}
	}
	
	public static void initJLSDKAdv(final Context ctx){
		// No request is made while a copy is already held in memory. Callers before the first
		// success each start a new request.
		if(gameAdv!=null){
			return;
		}
		
		String advInfo = DataStoreUtils.readLocalInfo(ctx, GAME_ADV);
		if(!TextUtils.isEmpty(advInfo)){
			String[] strArr = advInfo.split(SPLIT_CHAR);
			// Any split other than exactly three parts leaves gameAdv unset, and only the network
			// result can then fill it.
			if(strArr.length==3){
				gameAdv = new SdkAdvInfo();
				gameAdv.setAdId(strArr[0]);
				gameAdv.setAdTitle(strArr[1]);
				gameAdv.setAdContent(strArr[2]);
			}
		}
		
		// The request runs even after a stored copy was loaded, so the saved value gets refreshed.
		JLSDKAdvInfoDataMgr dataMgr = new JLSDKAdvInfoDataMgr(ctx);
		dataMgr.requestAdvInfo();
	}
	
	private void requestAdvInfo(){
		advNetSrc.doRequest();
	}
}
