/*
 * Creates one PaymentSession and one UPPayEngine per controller and hands that session to the
 * engine, so the engine and payData refer to one shared session object.
 */
package com.unionpay.uppay;

import android.content.Context;

import com.unionpay.mpay.utils.UPPayEngine;

/**
 * Holds the session data and the engine bound to it.
 */
final class PayController {
    public PaymentSession payData;
    public UPPayEngine engine;
    final PayActivityEx activity;

    public PayController(PayActivityEx activity, Context context) {
        this.activity = activity;
        this.payData = null;
        this.engine = null;

        this.payData = new PaymentSession();
        this.engine = new UPPayEngine(context);
        this.engine.setSessionData(this.payData);
    }
}
