/*
 * Fetches SdkConfig through an SdkConfigNetSrc that the constructor builds with a default
 * listener. request() only forwards, so each call invokes the net source's request again.
 */
package com.tordarex.home.datamgr;

import com.pelterel.account.ui.datamgr.AbstractDataManager;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.bean.SdkConfig;
import com.tordarex.home.net.SdkConfigNetSrc;

public class SdkConfigMgr extends AbstractDataManager {

	private SdkConfigNetSrc sdkConfigNetSrc;

	@Override
	protected void handleMessage(int what, int param1, int param2, Object obj) {

	}

	public SdkConfigMgr(DataManagerCallBack dataManagerCallBack) {
		super(dataManagerCallBack);
        // The field has no initializer, so a new instance always builds its net source here, and
        // request() never sees null.
        if (sdkConfigNetSrc == null) {
            sdkConfigNetSrc = new SdkConfigNetSrc();

            AbstractDataManager.DataManagerListener<SdkConfig> sdkConfigListener = new AbstractDataManager.DataManagerListener<SdkConfig>();
            sdkConfigNetSrc.setListener(sdkConfigListener);
        }
	}

	public void request() {
		sdkConfigNetSrc.request();
	}

}
