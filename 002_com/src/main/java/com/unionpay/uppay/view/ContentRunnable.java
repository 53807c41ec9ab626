/*
 * When run, replaces the activity's content with the view from the pay data resource helper's
 * getBindPhoneNumberContentView; only the stored activity is used.
 */
package com.unionpay.uppay.view;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.PaintFactory;

final class ContentRunnable implements Runnable
{
    final PayActivity context;
    final AgreementView view;
    
    ContentRunnable(final AgreementView view, final PayActivity context) {
        this.view = view;
        this.context = context;
    }
    
    public final void run() {
        this.context.setContentView(PaintFactory.getPayData(this.context).resourceHelper.getBindPhoneNumberContentView(this.context));
    }
}
