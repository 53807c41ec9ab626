/*
 * Shows one label with the merchant's remaining amount, read from the shared PayData's payEngine
 * and formatted through PaintFactory. The constructor fills it once, and CardDetailView calls
 * updateAmount again to refresh it.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.UiResources;

/**
 * Merchant remaining limited amount.
 */
public final class BalanceView extends LinearLayout {

    /**
     * Read only when the label is built in the constructor, so changing this field later does not
     * recolour the text.
     */
    private int textColor = 0xff393939;

    private LabelView amountView = null;

    /**
     * Constructor
     * @param ctx context
     */
    public BalanceView(Context ctx) {
        super(ctx);
        amountView = new LabelView(ctx, UiResources.font_size_smallest, textColor, "");
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        amountView.setLayoutParams(params);
        this.addView(amountView);
        // Fills the label straight away so it never shows its empty initial text.
        updateAmount();
    }

    /**
     * Reloads the merchant remaining amount.
     */
    public final void updateAmount() {
        // The text is the prefix label, then the formatted amount, then the currency suffix;
        // CardDetailView only creates this view when getMerchantRemainingAmount() was non-null.
        String value = PaintFactory.formatAmount(PaintFactory.getPayData(getContext()).payEngine.getMerchantRemainingAmount());
        amountView.setText(UiResources.str_label_remaining_percent + value
                + UiResources.str_suffix_rmb);
    }
}
