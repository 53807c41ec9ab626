/*
 * Back action for the payment success page: running it exits the stored activity with the result
 * "success", and it saves no card.
 */
package com.unionpay.uppay.view;

import com.unionpay.uppay.PayActivity;

final class SuccessRunnable implements Runnable
{
    final PayActivity context;
    final CardInfoView2 view;
    
    SuccessRunnable(final CardInfoView2 view, final PayActivity context) {
        this.view = view;
        this.context = context;
    }
    
    public final void run() {
        this.context.exitWithResult("success");
    }
}
