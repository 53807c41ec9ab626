/*
 * Stacks one BankCardRadioView per card, top to bottom. It checks each card whose id matches the
 * selected card in the shared PayData and records that position in selectedIndex. Later changes
 * are stored only through setSelectedIndex, which does not change any radio view's checked state.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unionpay.uppay.model.BankCardInfo;
import com.unionpay.uppay.model.PayData;
import com.unionpay.uppay.util.PaintFactory;
import com.unionpay.uppay.util.ScreenAdapter;

import java.util.List;

public final class CardSelectorView extends RelativeLayout {

    /**
     * Stays 0 when no card matches, the same value it has when the first card matches.
     */
    private int selectedIndex;

    public CardSelectorView(Context ctx, List cardInfos) {
        super(ctx);
        this.buildCards(ctx, cardInfos);
    }

    private void buildCards(Context ctx, List cardInfos) {
        int itemMargin;
        PayData data = PaintFactory.getPayData(ctx);
        int itemCount = cardInfos.size();
        itemMargin = ScreenAdapter.scaleHeight(5);
        for (int i = 0; i < itemCount; i++) {
            LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            LayoutParams itemLayoutParams = lp;
            BankCardInfo cardInfo = (BankCardInfo) cardInfos.get(i);
            BankCardRadioView cardView = new BankCardRadioView(ctx, cardInfo);
            // Needs a non-null selectedCardInfo. When several cards share the id, all of them are
            // checked and the last index wins.
            if (data.selectedCardInfo.getId().equals(cardInfo.getId())) {
                cardView.setChecked(true);
                selectedIndex = i;
            }
            // Ids start at 10015 so that item i can anchor below 10015 + i - 1. For example, the
            // third card (i = 2) gets 10017 and sits below 10016.
            cardView.setId(10015 + i);
            if (i == 0) {
                itemLayoutParams.topMargin = itemMargin;
            } else {
                itemLayoutParams.addRule(RelativeLayout.BELOW, 10015 + i - 1);
            }
            addView(cardView, itemLayoutParams);
        }
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int index) {
        selectedIndex = index;
    }
}
