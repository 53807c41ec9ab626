/*
 * Fetches ad information once per process and stores each ad as JSON under a key chosen by its
 * position. initAdSdkInfo skips the work when a result is already cached in the static field.
 * Otherwise it issues the request and clears the stored ad info. A later success message writes
 * the new entries, while any failure message clears them again.
 */
package com.pelterel.account.ui.datamgr;

import android.content.Context;

import com.pelterel.account.net.GetAdInfoSrc;
import com.pelterel.account.net.beans.req.SdkAd;
import com.pelterel.account.net.beans.req.SdkAdInfoData;
import com.pelterel.account.util.DataStoreUtils;

import java.util.ArrayList;

public class GetAdInfoMgr extends AbstractDataManager {
	/**
	 * Static, so one successful result suppresses further requests for the life of the process.
	 */
	private static SdkAdInfoData gameAdv;
	private GetAdInfoSrc netSrc;
	private Context context;
	public GetAdInfoMgr(Context context) {
		super();
		netSrc = new GetAdInfoSrc();
		this.context = context;
		
		DataManagerListener<SdkAdInfoData> dataListener = new DataManagerListener<SdkAdInfoData>();
		netSrc.setListener(dataListener);
	}

	@Override
	protected void handleMessage(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		// success
		case 100:
			// A success message whose obj is not SdkAdInfoData falls through to the clear at the
			// end.
			if(obj instanceof SdkAdInfoData) {
				gameAdv = (SdkAdInfoData)obj;
				ArrayList<SdkAd> list = gameAdv.list;
				// A null list is treated as "no ads": the stored entries are cleared.
				if(list==null) {
					DataStoreUtils.cleanAdInfo(context);
					return;
				}
				
				for(SdkAd item : list) {
					// Position 1 is saved under login_adv, 2 under logout_adv and 3 under
					// gift_adv; items with any other position are ignored.
					if(item.getSdkAdPosition()==1) {
						DataStoreUtils.saveLocalInfo(context, "login_adv", item.toJsonString());
					} else if(item.getSdkAdPosition()==2) {
						DataStoreUtils.saveLocalInfo(context, "logout_adv", item.toJsonString());
					} else if (item.getSdkAdPosition() == 3) {
						DataStoreUtils.saveLocalInfo(context, "gift_adv", item.toJsonString());						
					}
				}
				
				return;
			}
			break;
		default:
			break;
		}
		// Reached on every message other than a handled success, so a failed request leaves no
		// stale ads behind.
		DataStoreUtils.cleanAdInfo(context);
	}

	public static void initAdSdkInfo(Context ctx) {
		if(gameAdv!=null) return;

	    GetAdInfoMgr mgr = new GetAdInfoMgr(ctx);
	    mgr.requestAdvInfo();
	    // This runs right after the request is issued, and the result arrives through the handler
	    // at least 200 ms later, so older stored ads are cleared before new ones are written.
	    DataStoreUtils.cleanAdInfo(ctx);
	}
	
	private void requestAdvInfo() {
		netSrc.doRequest();
	}
}
