/*
 * Caches views by int key so screens can reuse them instead of rebuilding them.
 * getBindPhoneNumberContentView creates one CardInfoView per bind state, under key 20008 when the
 * card is bound and 20009 otherwise. It returns the cached view until clear empties the map.
 */
package com.unionpay.uppay.util;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.unionpay.uppay.model.PayData;
import com.unionpay.uppay.view.CardInfoView;

import java.util.HashMap;

public final class ViewCache {
    /**
     * Raw map whose int keys are boxed to Integer; putView on an existing key replaces its view.
     */
    private HashMap views = new HashMap<>();

    public final View getView(int node) {
        return (View) this.views.get(node);
    }

    public final void putView(int node, View value) {
        this.views.put(node, value);
    }

    public final CardInfoView getBindPhoneNumberContentView(Context context) {
        Log.e("uppay", "getBindPhoneNumberContentView +++");
        PayData payData = PaintFactory.getPayData(context);
        int viewID = payData.deviceSession.isBindCard ? 20008 : 20009;
        boolean isBind = payData.deviceSession.isBindCard;
        // Returns null when nothing is stored under the key.
        View view = getView(viewID);
        if (view == null) {
            Log.e("uppay", " there is no VerifyPhoneNumberNoBindCard in the cache.");
            view = new CardInfoView(context, isBind);
            putView(viewID, view);
        }
        Log.e("uppay", "getBindPhoneNumberContentView ---");
        // Throws ClassCastException if putView stored a different view type under 20008 or 20009.
        return (CardInfoView) view;
    }

    public final void clear() {
        this.views.clear();
    }
}
