/*
 * Wraps a GameUpdateNetSrc for SdkForceUpdateConfig data. The constructor creates the net source
 * and attaches a default DataManagerListener, and request() only forwards to it, so each call
 * invokes the net source again.
 */
package com.tordarex.home.datamgr;

import com.pelterel.account.ui.datamgr.AbstractDataManager;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.bean.SdkForceUpdateConfig;
import com.tordarex.home.net.GameUpdateNetSrc;

public class GameUpdateMgr extends AbstractDataManager {

    GameUpdateNetSrc gameUpdateNetSrc;

    /**
     * This field is package-private and is built before the constructor body, which hands it to
     * the net source.
     */
    AbstractDataManager.DataManagerListener<SdkForceUpdateConfig> updateListener = new AbstractDataManager.DataManagerListener<SdkForceUpdateConfig>();

    public GameUpdateMgr(DataManagerCallBack dataManagerCallBack) {
        super(dataManagerCallBack);
        if (gameUpdateNetSrc == null) {
            gameUpdateNetSrc = new GameUpdateNetSrc();
        }
        gameUpdateNetSrc.setListener(updateListener);
    }

    public void request() {
        gameUpdateNetSrc.request();
    }

    @Override
    protected void handleMessage(int what, int param1, int param2, Object obj) {

    }
}
