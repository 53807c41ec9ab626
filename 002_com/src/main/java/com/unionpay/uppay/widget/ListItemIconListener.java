/*
 * Click listener that calls runBackAction on its ListItemView's context; that context must be a
 * PayActivity or the cast throws.
 */
package com.unionpay.uppay.widget;

import android.view.View;

import com.unionpay.uppay.PayActivity;

/**
 * The icon of a title row goes back: it runs the activity's back action.
 */
final class ListItemIconListener
    implements android.view.View.OnClickListener
{
    ListItemIconListener(ListItemView listitemview)
    {
        owner = listitemview;
    }

    public final void onClick(View view)
    {
        ((PayActivity) owner.getContext()).runBackAction();
    }

    final ListItemView owner;
}
