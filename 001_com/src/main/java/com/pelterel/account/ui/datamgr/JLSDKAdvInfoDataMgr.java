/*
 * Fetches SDK ad information at most once per successful response and stores the embedded web-game
 * ad's id, title and image fields locally. The result is kept in a static field that other code
 * reads through getGameAdv. Failure messages change nothing.
 */
package com.pelterel.account.ui.datamgr;

import android.content.Context;

import com.pelterel.account.net.SDKAdvInfoNetSrc;
import com.pelterel.account.net.beans.SdkAdvInfo;
import com.pelterel.account.net.beans.WebGameEmbedAd;
import com.pelterel.account.util.DataStoreUtils;

public class JLSDKAdvInfoDataMgr extends AbstractDataManager {
	private static SdkAdvInfo gameAdv;
	private SDKAdvInfoNetSrc advNetSrc;
	private Context ctx;
	public JLSDKAdvInfoDataMgr(Context ctx) {
		super();
		advNetSrc = new SDKAdvInfoNetSrc();
		this.ctx = ctx;
		
		DataManagerListener<SdkAdvInfo> dataListener = new DataManagerListener<SdkAdvInfo>();
		advNetSrc.setListener(dataListener);
	}

	/**
	 * Returns null until the first successful response has been handled.
	 */
	public static SdkAdvInfo getGameAdv() {
		return gameAdv;
	}

	@Override
	protected void handleMessage(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		// success
		case 100:
			if(obj instanceof SdkAdvInfo) {
				gameAdv = (SdkAdvInfo)obj;
				WebGameEmbedAd embAd = gameAdv.getWebGameEmbedAd();
				// Without an embedded ad, the result is still cached but nothing is written to
				// storage.
				if(embAd!=null) {
					DataStoreUtils.saveLocalInfo(ctx, "adId", embAd.getAdId());
					DataStoreUtils.saveLocalInfo(ctx, "adTitle", embAd.getAdTitle());
					DataStoreUtils.saveLocalInfo(ctx, "adImgBig", embAd.getAdImgBig());
					DataStoreUtils.saveLocalInfo(ctx, "adImgSmall", embAd.getAdImgSmall());
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A cached result skips the request; until a success arrives, each call starts a new request.
	 */
	public static void initJLSDKAdv(Context ctx) {
		if(gameAdv!=null) return;

	    JLSDKAdvInfoDataMgr mgr = new JLSDKAdvInfoDataMgr(ctx);
	    mgr.requestAdvInfo();
	}
	
	private void requestAdvInfo() {
		advNetSrc.doRequest();
	}
}
