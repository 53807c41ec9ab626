/*
 * Click listener that starts a CardPayView payment with an empty string argument.
 */
package com.unionpay.mpay.views;

import android.view.View;

/**
 * The button shown when no card is bound: it sends the payment and polls its status.
 */
final class QueryClickListener implements View.OnClickListener {

    QueryClickListener(CardPayView cardPayView) {
        this.owner = cardPayView;
    }

    final CardPayView owner;

    @Override
    public void onClick(View view) {
        // Taps are dropped while isBusy() is true, so startPay is not called again during that
        // time.
        if (owner.isBusy()) return;
        owner.startPay("");
    }
}
