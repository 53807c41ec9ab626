package com.unionpay.uppay.view;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.PaintFactory;

/**
 * Back action for the bank list page: it replaces the content with the card info view.
 */
final class LayoutRunnable implements Runnable
{
    final PayActivity context;
    final OptionsLayout view;
    
    LayoutRunnable(final OptionsLayout view, final PayActivity context) {
        this.view = view;
        this.context = context;
    }
    
    public final void run() {
        // The card info view is the cached one, so what was typed before the bank list is kept.
        final CardInfoView cardInfoView = PaintFactory.getPayData(this.context).resourceHelper.getBindPhoneNumberContentView(this.context);
        this.context.setContentView(cardInfoView);
    }
}
