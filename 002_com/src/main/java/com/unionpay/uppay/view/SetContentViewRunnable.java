/*
 * CardInfoView registers this as the back action when it is attached. Running it replaces the
 * activity's content with view id 20004 from the model's resource helper.
 */
package com.unionpay.uppay.view;

import com.unionpay.uppay.PayActivity;

final class SetContentViewRunnable implements Runnable {
    final PayActivity activity;
    final CardInfoView owner;

    SetContentViewRunnable(CardInfoView cardinfo, PayActivity payactivity) {
        owner = cardinfo;
        activity = payactivity;
    }

    @Override
    public final void run() {
        activity.setContentView(owner.model.resourceHelper
                .getView(20004));
    }

}
