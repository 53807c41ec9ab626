/*
 * Keeps a game QQ and phone value in static fields, loads them from local storage and refreshes
 * them from the network at most once every 24 hours. initSDKParams first fills the fields from
 * storage. It issues a request only when no QQ is stored, when the stored update time is missing
 * or unreadable, or when that time is at least a day old. A success message overwrites the static
 * fields in memory; this class writes nothing back to storage.
 */
package com.pelterel.account.ui.datamgr;

import android.content.Context;
import android.text.TextUtils;

import com.pelterel.account.net.JLSDKParamsNetSrc;
import com.pelterel.account.net.beans.SDKParamsData;
import com.pelterel.account.util.DataStoreUtils;

public class JLSDKParamsDataMgr extends AbstractDataManager {

    public static final String GAME_QQ = "jl_g_qq";
    public static final String GAME_PHONE = "jl_g_phone";
    public static final String PARAMS_UPDATE_TIME = "sdk_update_time";

    private JLSDKParamsNetSrc paramsNetSrc;
    /**
     * Static and shared by all instances; setGameQQ and setGamePhone overwrite the values
     * directly.
     */
    private static String gameQQ;
    private static String gamePhone;

    public JLSDKParamsDataMgr() {
        super();
        paramsNetSrc = new JLSDKParamsNetSrc();

        DataManagerListener<SDKParamsData> dataListener = new DataManagerListener<SDKParamsData>();
        paramsNetSrc.setListener(dataListener);
    }

    public static String getGameQQ() {
        return gameQQ;
    }

    public static void setGameQQ(String gameQQ) {
        JLSDKParamsDataMgr.gameQQ = gameQQ;
    }

    public static String getGamePhone() {
        return gamePhone;
    }

    public static void setGamePhone(String gamePhone) {
        JLSDKParamsDataMgr.gamePhone = gamePhone;
    }

    @Override
    protected void handleMessage(int what, int arg1, int arg2, Object obj) {
        switch (what) {
            // success
            case 100:
                // A success without data leaves the current values as they are.
                if(null == obj) {
                    return;
                }
                if(obj instanceof SDKParamsData) {
                    SDKParamsData item = (SDKParamsData)obj;
                    gameQQ = item.getGameQQ();
                    gamePhone = item.getGamePhone();
                }
                break;
            default:
                break;
        }
    }

    public static void initSDKParams(Context ctx){
        // Once gameQQ holds any non-null value, even an empty string read from storage, later
        // calls return at once.
        if(gameQQ != null) {
            return;
        }
        gameQQ = DataStoreUtils.readLocalInfo(ctx, GAME_QQ);
        gamePhone = DataStoreUtils.readLocalInfo(ctx, GAME_PHONE);
            //本地的SDK参数每24小时更新一次
        if(!TextUtils.isEmpty(gameQQ))
        {
            long lastUpdateTime = 0L;
            try{
                String value = DataStoreUtils.readLocalInfo(ctx, PARAMS_UPDATE_TIME);
                lastUpdateTime = Long.valueOf(value);
            } catch(Exception e) {}
            long currentTime = System.currentTimeMillis();
            // 24*60*60*1000 is 86,400,000 ms. For example, a time stored 10 hours ago gives
            // 36,000,000, which is under the limit, so no request is made.
            if(currentTime - lastUpdateTime < 24*60*60*1000) {
                return;
            }
        }
        JLSDKParamsDataMgr mgr = new JLSDKParamsDataMgr();
        mgr.requestSDKParams();
    }

    private void requestSDKParams() {
        paramsNetSrc.doRequest();
    }
}
