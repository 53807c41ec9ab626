/*
 * Click listener with an empty onClick; it holds its CardSelectView owner but never reads it, so a
 * click has no effect.
 */
package com.unionpay.uppay.widget;

import android.view.View;

/**
 * Click listener CardSelectView keeps for its panel. The panel attaches it to no view, so a click
 * on the tip panel does nothing.
 */
final class CardSelectClickListener
    implements android.view.View.OnClickListener
{
    CardSelectClickListener(CardSelectView cardselectview)
    {
        owner = cardselectview;
    }

    public final void onClick(View view)
    {
    }

    final CardSelectView owner;
}
