package com.unionpay.uppay.view;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.PaintFactory;

/**
 * Back action for the bank list page: it replaces the content with a new card info view.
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
        // Builds a new view rather than reusing an earlier one, so no state from before the bank
        // list is kept.
        final CardInfoView cardInfoView = PaintFactory.getPayData(this.context).resourceHelper.createView(this.context);
        this.context.setContentView(cardInfoView);
    }
}
